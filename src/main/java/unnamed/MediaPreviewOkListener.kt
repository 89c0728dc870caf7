/*
 * Accepts the previewed media: it returns the media's path and type to the caller with RESULT_OK
 * and closes the preview.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.elrelix.gallery.camera.MediaPreviewActivity

class MediaPreviewOkListener(private val activity: MediaPreviewActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent()
        intent.putExtra("mediaPath", MediaPreviewActivity.getMediaPath(activity))
        // The !! throws if the preview has no media type.
        intent.putExtra("mediaType", MediaPreviewActivity.getMediaType(activity)!!)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
