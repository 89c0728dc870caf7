package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * Callbacks for conversation actions: delete by id, open one that may be null, hide loading, stop.
 */
internal interface ConversationCallbacks {
   fun deleteById(id: Long)
   fun openConversation(conversation: Conversation?)
   fun hideLoading()
   fun stop()
}
