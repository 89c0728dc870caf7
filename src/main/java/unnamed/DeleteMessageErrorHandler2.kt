/*
 * Handles a failed message deletion by logging the error and showing a fixed failure message
 * through the presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class DeleteMessageErrorHandler2(private val presenter: ChatPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Error deleting message " + throwable.localizedMessage)
        presenter.showErrorMessage("Failed to delete message")
    }
}
