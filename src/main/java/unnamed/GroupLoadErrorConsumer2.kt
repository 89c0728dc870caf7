/*
 * Handles a failed group load by logging it, telling the user and showing the empty state instead
 * of a list.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class GroupLoadErrorConsumer2(
    private val owner: GroupsPresenter
) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Error loading group conversations from api " + throwable.localizedMessage)
        owner.view.showMessage("Failed to load latest groups")
        owner.view.showEmptyState()
    }
}
