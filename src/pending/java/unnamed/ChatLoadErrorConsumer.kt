/*
 * Logs a failure to load more messages, with the error's message, and asks the presenter to show a
 * fixed error text.
 */
package unnamed

internal class ChatLoadErrorConsumer<T>(private val presenter: ChatWindowPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.error("ChatWindowPresenter", "Error loading more messages from api " + throwable.localizedMessage)
        presenter.showErrorOf("Failed to load more messages")
    }
}
