package unnamed

import io.reactivex.functions.Consumer

/**
 * Lambda that handles errors from the download request.
 *
 * @property presenter  the presenter instance calling this
 */
class DownloadErrorHandler3(private val presenter: ChatMessagePresenter) : Consumer<Throwable> {
    /**
     * Logs the failure and shows a fixed message to the user.
     */
    override fun accept(t: Throwable) {
        Logger.error("TAG", "Error downloading file " + t.localizedMessage)
        ChatMessagePresenter.showMessage(presenter, "Failed to download file")
    }
}
