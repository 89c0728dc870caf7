package unnamed

import io.reactivex.functions.Consumer

/**
 * Lambda that handles errors from the download request.
 *
 * @property presenter  the presenter instance calling this
 */
class DownloadErrorHandler3(private val presenter: ChatPresenter) : Consumer<Throwable> {
    /**
     * Logs the failure and shows a fixed message to the user.
     */
    override fun accept(t: Throwable) {
        Logger.error("TAG", "Error downloading file " + t.localizedMessage)
        presenter.showErrorMessage("Failed to download file")
    }
}
