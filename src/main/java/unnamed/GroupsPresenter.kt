/*
 * Drives a ConversationListView from a GroupConversationSource and reports each load result
 * through consumer classes that hold this presenter. Every subscription joins one
 * CompositeDisposable, so stop ends them all, and anything added after that is disposed at once.
 * The companion's handleGroupsLoaded lets those consumers reach the private renderGroups.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GroupsPresenter(val view: ConversationListView, val groupsRepository: GroupConversationSource, val mainScheduler: Scheduler) : ConversationCallbacks {
	private val disposables = CompositeDisposable()

	private fun fetchGroupsPage() {
		view.showLoading()
		// The API call runs on the io scheduler and results arrive on mainScheduler, while
		// loadGroups switches no threads.
		disposables.add(
				groupsRepository.loadGroupConversationsFromApi()
						.subscribeOn(Schedulers.io())
						.observeOn(mainScheduler)
						.subscribe(GroupsLoadedConsumer(this), GroupLoadErrorConsumer2(this)))
	}


	fun loadGroups() {
		view.showLoading()
		disposables.add(
				groupsRepository.loadGroupConversations()
						.subscribe(GroupConversationsConsumer(this), GroupsListErrorConsumer(this)))
	}

	override fun stop() {
		disposables.dispose()
	}

	override fun hideLoading() {
		// loadGroups runs before fetchGroupsPage, and each first calls showLoading.
		loadGroups()
		fetchGroupsPage()
	}

	private fun renderGroups(list: List<Conversation?>) {
		// An empty list shows the empty state without calling view.hideLoading.
		if (list.isEmpty()) {
			view.showEmptyState()
		} else {
			view.hideLoading()
		}
	}

	override fun deleteById(id: Long) {
		view.showNoConversations()
		disposables.add(
				groupsRepository.loadGroupConversationsFromApi(id)
						.subscribeOn(Schedulers.io())
						.observeOn(mainScheduler)
						.subscribe(GroupConversationsLoadedHandler(this), GroupLoadErrorConsumer(this))
		)

	}

	override fun openConversation(groupConversation: Conversation) {
		if (groupConversation.isSecret) {
			view.showContactName(groupConversation.id)
		} else {
			view.removeConversation(groupConversation.id)
		}
	}

	companion object {

		internal fun handleGroupsLoaded(presenter: GroupsPresenter, conversationsList: List<Conversation>) {
			presenter.renderGroups(conversationsList)
		}
	}
}
