package unnamed

import com.elrelix.chat_implementation.models.messages.Message

/**
 * Callbacks a conversation screen implements to show messages, empty results, errors and loading.
 */
interface ConversationView : MessageCallback {
    fun showNoResults()
    fun showMessages(messages: List<Message>)
    fun clearMessages()
    fun showError(text: String)
    fun showLoading()
}
