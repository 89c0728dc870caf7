/*
 * When loading groups fails, logs the error's message, shows a fixed failure text on the
 * presenter's view and hides loading.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class GroupsListErrorConsumer(private val presenter: GroupsPresenter) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.e("TAG", "Error loading group conversations from database " + throwable.localizedMessage)
        presenter.view.showMessage("Failed to load groups")
        presenter.view.hideLoading()
    }
}
