package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * Identity mapping; passes the list through unchanged.
 */
object ConversationListMapper : sXb<List<Conversation>, List<Conversation>> {
    override fun apply(conversations: List<Conversation>): List<Conversation> {
        return conversations;
    }
}
