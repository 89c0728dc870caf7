/*
 * On click, opens the system Downloads screen through the activity held by the
 * DownloadCompletedConsumer.
 */
package unnamed

import android.app.DownloadManager
import android.content.Intent
import android.view.View

class DownloadsClickListener(val owner: DownloadCompletedConsumer) : View.OnClickListener {
    override fun onClick(view: View) {
        val openDownloadsIntent = Intent()
        openDownloadsIntent.action = DownloadManager.ACTION_VIEW_DOWNLOADS
        owner.activity.startActivity(openDownloadsIntent)
    }
}
