/*
 * Reacts to a finished download only when its id is in GalleryRepository.pendingDownloads. It
 * reads the whole file, decrypts it with the attachment's encryptedData, writes the result back
 * over the same file, then emits the attachment's url on its behaviorSubject and drops the entry.
 */
package unnamed

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elrelix.chat_implementation.models.messages.Attachment
import java.io.FileInputStream
import java.io.FileOutputStream

class DownloadCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // With no intent the id is null and with no extra it is -1; either goes on only if that
        // value is a key in pendingDownloads.
        val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        if (GalleryRepository.pendingDownloads.containsKey(id)) {
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val uri = downloadManager.getUriForDownloadedFile(id!!)
            val attachment = GalleryRepository.pendingDownloads[id] as Attachment?
            val key = attachment?.encryptedData

            // The full file is read into memory and passed to getDecryptedContent as its second
            // argument.
            val iv = context.contentResolver
                .openFileDescriptor(uri, "r")
                .use {
                    FileInputStream(it?.fileDescriptor)
                        .use { inputStream ->
                            inputStream.readBytes()
                        }
                }

            // Reopened for writing so the decrypted bytes replace the downloaded ones in place.
            context.contentResolver
                .openFileDescriptor(uri, "w")
               ?.use {
                    FileOutputStream(it.fileDescriptor)
                        .use { outputStream ->
                            outputStream.write(
                                AttachmentDownloader.getDecryptedContent(
                                    key,
                                    iv!!
                                )
                            )
                            (GalleryRepository.pendingDownloads[id] as Attachment?)?.behaviorSubject?.onNext(
                                (GalleryRepository.pendingDownloads[id] as Attachment?)?.url.toString()
                            )
                            // Removed only after the write and the emission, so an exception
                            // before this leaves the download pending.
                            GalleryRepository.pendingDownloads.remove(id)
                        }
                }
        }
    }
}
