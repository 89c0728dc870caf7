/*
 * Turns a system download into an Observable that does its work only on subscription: it enqueues
 * the request, then registers a receiver for completion broadcasts, which waits for this
 * download's id and emits the downloaded file's uri or an error.
 */
package unnamed

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.Observable

/**
 * Hands a request to the system's DownloadManager and emits the downloaded file's uri once the
 * download completes.
 */
class RxDownloader(private val context: Context) {
    fun download(request: DownloadManager.Request?): Observable<String> = Observable.create { emitter ->
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = manager.enqueue(request)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Completion broadcasts also arrive for other downloads, so those are skipped; -1
                // stands in for a broadcast that carries no id.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return
                context.unregisterReceiver(this)
                val uri = manager.getUriForDownloadedFile(id)
                // The manager gives a null uri for a download that did not succeed, which ends the
                // stream with an error instead of a value.
                if (uri != null) emitter.onNext(uri.toString()) else emitter.onError(Exception("Download failed"))
                emitter.onComplete()
            }
        }
        context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }
}
