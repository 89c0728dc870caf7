/*
 * Error callback for a file download: it logs the message and shows a failure toast through the
 * presenter's view.
 */
package unnamed

class DownloadErrorHandler2(@JvmField val presenter: AttachmentDownloadPresenter) : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(e: Throwable) {

        Logger2.error("TAG", "Error downloading file " + e.localizedMessage)
        presenter.view.showToast("Failed to download file")
    }
}
