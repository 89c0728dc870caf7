package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * Receives the chosen conversation, which may be null.
 */
interface ConversationCallback {
    fun onConversationSelected(conversation: Conversation?)
}
