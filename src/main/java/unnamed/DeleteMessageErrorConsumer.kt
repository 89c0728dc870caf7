/*
 * Logs a failed message deletion with the error's text, then shows a fixed error message through
 * the chat presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class DeleteMessageErrorConsumer(
    private val presenter: ChatPresenter
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("TAG", "Error deleting message ${t.getLocalizedMessage()}")
        presenter.showErrorMessage("Failed to delete message")
    }
}
