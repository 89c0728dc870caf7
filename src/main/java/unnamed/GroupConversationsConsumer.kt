/*
 * Receives group conversations loaded from the database and shows them on the view.
 * GroupsPresenter then processes them, and the view is refreshed last, so the list is shown before
 * that processing runs.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Consumer

class GroupConversationsConsumer constructor(private val owner: GroupsPresenter) : Consumer<List<Conversation>> {
    override fun accept(conversations: List<Conversation>) {
        Logger2.debug("TAG", "Group conversations loaded from database")
        owner.view.showConversations(conversations)
        GroupsPresenter.handleGroupsLoaded(owner, conversations)
        owner.view.refresh()
    }
}
