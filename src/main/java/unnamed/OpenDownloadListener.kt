package unnamed

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.view.View

/**
 * The download snackbar's "View": opens the system's list of downloads.
 */
class OpenDownloadListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
    }
}
