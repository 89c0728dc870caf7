package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.models.Broadcast

/**
 * The Recent tab as RecentPresenter drives it.
 */
interface RecentView {

    fun showLoading()

    fun hideLoading()

    fun showLoadingMore()

    fun showError(message: String?)

    fun showEmptyState()

    fun hideEmptyState()

    /** The first page from the server. */
    fun setConversations(conversations: List<Conversation>)

    /** A further page from the server. */
    fun addConversations(conversations: List<Conversation>)

    /** The stored conversations, each time they change. */
    fun setItems(conversations: List<Conversation>)

    fun refreshList()

    fun updateItem(conversation: Conversation)

    fun removeItem(broadcast: Broadcast)

    fun scrollToTop()

    fun showOptions(conversation: Conversation, options: Array<String>)

    fun showOptions(broadcast: Broadcast, options: Array<String>)

    fun showDeleteConfirmation(conversation: Conversation)

    fun showDeleteConfirmation(broadcast: Broadcast)

    fun showShareLink(link: String)

    fun openConversation(conversationId: String)

    fun openSecretConversation(conversationId: String)

    /** The conversation with a broadcaster. */
    fun showConversation(conversationId: String)

    fun openLiveBroadcast(broadcast: Broadcast)

    fun openPresenterBroadcast(broadcast: Broadcast)

    fun openRecordedBroadcast(broadcast: Broadcast)
}
