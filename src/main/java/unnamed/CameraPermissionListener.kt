/*
 * Reacts to a camera permission result for the profile picture viewer by opening the camera screen
 * or closing the viewer.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.jalviria.ui.ProfilePictureViewerActivity
import com.elrelix.gallery.camera.CameraKitActivity
import io.reactivex.functions.Consumer

class CameraPermissionListener(private val activity: ProfilePictureViewerActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            val intent = Intent(activity, CameraKitActivity::class.java)
            // The camera screen is asked for still images only, and request code 0 comes back with
            // its result.
            intent.putExtra("imageOnly", true)
            activity.startActivityForResult(intent, 0)
        } else {
            ToastUtils.showToast("Camera and write external storage permission is required to take an image", Toast.LENGTH_SHORT)
            activity.finish()
        }
    }
}
