/*
 * Callback through which a chosen conversation is handed to its listener.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * Receives the chosen conversation.
 */
interface ConversationCallback {
    fun onConversationSelected(conversation: Conversation)
}
