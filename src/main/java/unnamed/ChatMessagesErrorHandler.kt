/*
 * Error handler for loading more group chat messages: it logs the error's localized message and
 * shows a toast through the presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class ChatMessagesErrorHandler(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("ChatWindowPresenter", "Error loading more messages from api ${t.localizedMessage}")
        presenter.showToast("Failed to load more messages")
    }
}
