/*
 * When a more-messages load succeeds, logs it and hides the group chat view's progress indicator.
 */
package unnamed

import io.reactivex.functions.Consumer
internal class GroupChatMoreMessagesHandler(private val presenter: GroupChatPresenter) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        Logger2.debug("GroupChatPresenter", "More messages loaded from api")
        presenter.view.hideProgress()
    }
}
