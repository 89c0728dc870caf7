package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * Callbacks for conversation actions: delete by id, open one, hide loading, stop.
 */
internal interface ConversationCallbacks {
   fun deleteById(id: Long)
   fun openConversation(conversation: Conversation)
   fun hideLoading()
   fun stop()
}
