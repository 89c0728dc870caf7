/*
 * Tap handler that calls the camera activity's onBackPressed, acting like the Back key.
 */
package unnamed

import android.view.View

import com.elrelix.gallery.camera.CameraKitActivity

class CameraKitCloseListener(private val activity: CameraKitActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
