/*
 * Error consumer for loading older chat messages: it logs the failure and puts a failure notice in
 * the view's title.
 */
package unnamed

import io.reactivex.functions.Consumer

class ChatLoadMoreErrorHandler(private val presenter: ChatPresenter) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger2.error("ChatWindowPresenter", "Error loading more messages from api " + it.localizedMessage)
        presenter.view.showTitle("Failed to load more messages")
    }
}
