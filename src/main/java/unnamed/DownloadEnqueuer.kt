/*
 * Abstraction for handing a DownloadManager request off to be enqueued.
 */
package unnamed

import android.app.DownloadManager

interface DownloadEnqueuer {

    fun enqueue(request: DownloadManager.Request)

}
