/*
 * Handles the storage-permission result for the profile picture viewer. If it is granted, an image
 * picker opens with request code 1; if not, a short toast is shown and the activity finishes.
 */
package unnamed

import android.content.Intent
import android.widget.Toast
import com.jalviria.ui.ProfilePictureViewerActivity
import io.reactivex.functions.Consumer

internal class PickImagePermissionConsumer<T>(private val activity: ProfilePictureViewerActivity) :
    Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            val pickIntent = Intent(Intent.ACTION_PICK)
            pickIntent.type = "image/*"
            // This replaces ACTION_PICK from the constructor, so the intent is sent as
            // GET_CONTENT.
            pickIntent.action = Intent.ACTION_GET_CONTENT
            activity.startActivityForResult(pickIntent, 1)
        } else {
            ToastUtils.show("Read external storage permission is required to choose an image", Toast.LENGTH_SHORT)
            activity.finish()
        }
    }
}
