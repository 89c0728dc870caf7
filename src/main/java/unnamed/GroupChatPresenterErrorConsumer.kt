/*
 * Error handler for loading more group messages: logs the failure with its message and shows a
 * fixed error text on the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class GroupChatPresenterErrorConsumer(private val presenter: GroupChatPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error("GroupChatPresenter", "Error loading more messages from api ${throwable.localizedMessage}")
        presenter.view.showError("Failed to load more messages")
    }
}
