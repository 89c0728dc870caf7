/*
 * Error consumer for a file download stream that logs the failure message and shows a generic
 * failure toast on the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class DownloadErrorHandler(private val owner: AttachmentDownloadPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Error downloading file " + throwable.localizedMessage)
        owner.view.showToast("Failed to download file")
    }
}
