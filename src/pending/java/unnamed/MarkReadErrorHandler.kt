/*
 * Error consumer for marking a conversation read: it logs, shows an error, and hides progress so
 * it does not stay visible.
 */
package unnamed

import io.reactivex.functions.Consumer

class MarkReadErrorHandler(private val presenter: RecentPresenter) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger2.error("TAG", "Error marking conversation as read " + it.localizedMessage)
        presenter.view.showError("Failed to mark conversation as read")
        presenter.view.hideProgress()
    }
}
