/*
 * Refreshes the owner's view each time an item arrives, ignoring its value.
 */
package unnamed

import io.reactivex.functions.Consumer

class RefreshConsumer(private val owner: GroupChatPresenter2) :
    Consumer<Unit?> {
    override fun accept(pr: Unit?) {
        owner.view.refresh()
    }
}
