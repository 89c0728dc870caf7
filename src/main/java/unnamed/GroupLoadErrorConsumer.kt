/*
 * Handles a failure to load more group conversations: logs it, shows a short message, and hides
 * the view's loading indicator.
 */
package unnamed

import io.reactivex.functions.Consumer

class GroupLoadErrorConsumer(private val owner: GroupsPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

        Logger2.error("TAG", "Error loading more group conversations from api " + throwable.localizedMessage)

        owner.view.showMessage("Failed to load more groups")

        owner.view.hideLoading()
    }
}
