/*
 * Closes the media preview on tap and reports RESULT_CANCELED to the activity that started it.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.elrelix.gallery.camera.MediaPreviewActivity

internal class CancelPreviewClickListener(private val activity: MediaPreviewActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
