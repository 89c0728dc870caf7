/*
 * Identity Rx mapping step that returns the same conversation list instance, with no copying or
 * filtering.
 */
package unnamed

import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.conversation.Conversation

object ConversationListMapper : Function<List<Conversation>, List<Conversation>> {
    override fun apply(conversations: List<Conversation>): List<Conversation> {
        return conversations;
    }
}
