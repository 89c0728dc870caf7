package unnamed

import io.reactivex.functions.Consumer

/**
 * Shows the given items followed by the received list.
 *
 * @property presenter Provider of the view that shows the users.
 * @property items Items placed before the received list.
 */
class ListAppendConsumer(private val presenter: ChatForwardPresenter, private val items: List<SelectedUser>) : Consumer<List<SelectedUser>> {
	/**
	 * Builds a new list with items first, then the received list; duplicates are kept, then
	 * filtered by the presenter before showing.
	 */
	override fun accept(list: List<SelectedUser>) {
		val newList = mutableListOf<SelectedUser>()
		newList.addAll(items)
		newList.addAll(list)
		presenter.view.showUsers(presenter.filterUsers(newList))
		presenter.view.hideLoading()
	}
}
