/*
 * Rx error consumer for failing to load more messages: logs the error text, then asks the
 * presenter to show a toast.
 */
package unnamed

import io.reactivex.functions.Consumer

class LoadMessagesErrorHandler internal constructor(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger2.error("GroupChatPresenter", "Error loading more messages from api " + it.localizedMessage)
        presenter.showToast("Failed to load new messages")
    }
}
