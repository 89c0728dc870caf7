package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Consumer

/**
 * The latest page of groups from the API: stored (the stored list then updates the view) and the
 * progress bars are hidden.
 */
class GroupsLoadedConsumer(private val presenter: GroupsPresenter) : Consumer<List<Conversation>> {
    override fun accept(conversations: List<Conversation>) {
        Logger2.info("TAG", "Group conversations loaded from api")
        presenter.groupsRepository.storeConversations(conversations)
        presenter.view.refresh()
    }
}
