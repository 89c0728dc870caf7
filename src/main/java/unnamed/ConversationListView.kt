package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * The Groups tab as its presenter sees it: loading and empty states, the list, messages, and the
 * chat to open (by conversation id, secret or not).
 */
interface ConversationListView : ConversationCallback {
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun showConversations(groupConversations: List<Conversation>)
    fun refresh()
    fun showNoConversations()
    fun removeConversation(groupConversationId: String)
    fun showContactName(conversationId: String)
    fun showMessage(errorMessage: String)
}
