/*
 * Turns a chat attachment into a DownloadManager request that may use mobile or Wi-Fi and is
 * titled with its file name, then passes it to the DownloadEnqueuer, which does the enqueueing.
 */
package unnamed

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import com.elrelix.chat_implementation.models.messages.Attachment
import java.io.File

class AttachmentDownloader2(private val view: DownloadEnqueuer) {

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    fun downloadAttachment(attachment : Attachment?) {
        // Downloads go into a "Parley Talk" folder under Pictures on external storage.
        // DownloadManager takes the standard folder and the path under it separately.
        val storeDir = "Parley Talk/"
        // File(it).name keeps only the last path segment, so an originalName of "docs/img/a.png"
        // becomes "a.png".
        val fileName = attachment?.originalName?.let { File(it).name }
        if (fileName == "." || fileName == "..") {
            return
        }
        val r = DownloadManager.Request(Uri.parse(attachment?.url))
        r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI).setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, storeDir + fileName)
        r.setTitle(fileName)
        // The MIME type is taken from the attachment's name, not originalName: "a.png" gives the
        // extension "png" and then "image/png".
        r.setMimeType(getMimeType(attachment?.name!!))
        view.enqueue(r)
    }

    private fun getMimeType(url: String): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return  MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)!!
    }
}
