/*
 * Paging error handler that logs the failure and shows the failure text as the view's title
 * instead of a toast.
 */
package unnamed

import io.reactivex.functions.Consumer

class ChatPagingErrorHandler(private val presenter: ChatPresenter) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger2.error("ChatWindowPresenter", "Error loading more messages from api ${error.localizedMessage}")
        presenter.view.showTitle("Failed to load more messages")
    }
}
