/*
 * When loading older messages fails, logs the localized message under the GroupChatPresenter tag
 * and shows a fixed toast through the presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class MoreMessagesErrorHandler(private val presenter: GroupChatPresenter2) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error(
            "GroupChatPresenter",
            "Error loading more messages from api " + throwable.localizedMessage
        )
        presenter.showToast(
            "Failed to load more messages"
        )
    }
}
