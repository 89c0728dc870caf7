/*
 * When a download finishes, logs the file path and tells the presenter's view that the download
 * completed.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class FileDownloadConsumer(private val owner: AttachmentDownloadPresenter) : Consumer<String> {

    override fun accept(filepath: String) {
        Logger2.log("TAG", "File downloaded $filepath")
        owner.view.showDownloadCompleted()
    }
}
