package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

class GroupConversationsLoadedHandler(@JvmField val presenter: GroupsPresenter) : qXb<List<Conversation>> {
    override fun accept(response: List<Conversation>) {

        Logger2.info("TAG", "More group conversations loaded from api")

        // Conversations are stored before refresh so the view reads the new data.
        GroupsPresenter.getGroupsRepository(presenter).storeConversations(response)

        GroupsPresenter.getView(presenter).refreshConversations()
    }
}
