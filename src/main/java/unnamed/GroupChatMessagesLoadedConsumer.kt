/*
 * Hides the group chat view's loading indicator after more messages arrive, and logs a debug line.
 */
package unnamed

import io.reactivex.functions.Consumer

class GroupChatMessagesLoadedConsumer(private val presenter: GroupChatPresenter2) : Consumer<Unit> {
        override fun accept(it: Unit?) {
            Logger2.debug("GroupChatPresenter", "More messages loaded from api")
            presenter.view.hideLoading()
        }
    }
