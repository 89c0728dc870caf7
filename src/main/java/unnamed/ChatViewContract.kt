/*
 * Declares what a chat screen must offer to the code that drives it. This covers loading, error
 * and empty states, adding, updating and deleting messages, and per-message actions such as copy,
 * pin, star, reply, edit, forward and react. It also has lifecycle hooks and a read-only
 * conversationDetails property.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.Message

interface ChatViewContract {
    fun showLoading()
    fun hideLoading()
    val conversationDetails: ConversationDetails
    fun refreshView()
    fun showError()
    fun scrollToBottom()
    fun showEmptyState()
    fun showSearch()
    fun showOptions()
    fun onAttach()
    fun addMessages(messages: List<Message>)
    fun showMessage(message: Message, users: Array<String>)
    fun showTitle(title: String)
    /**
     * A null LinkPreview is allowed, so implementations must handle the case of no preview data.
     */
    fun setData(linkMetaData: LinkPreview?)
    fun onDetach()
    /**
     * The array argument is nullable here and in deleteMessage and forwardMessage, unlike
     * showMessage where it is required.
     */
    fun updateMessage(message: Message, newData: Array<String>?)
    fun deleteMessage(message: Message, newData: Array<String>?)
    fun setEnabled(enabled: Boolean)
    fun forwardMessage(message: Message, uids: Array<String>?)
    fun setPosition(position: Int)
    fun dismissDialog()
    fun onResume()
    fun copyMessage(message: Message)
    fun openLink(s: String)
    /**
     * The only query in the contract; every other function returns nothing.
     */
    fun isLoading(): Boolean
    fun markRead(message: Message)
    fun pinMessage(message: Message)
    fun starMessage(message: Message)
    fun onPause()
    fun replyMessage(message: Message)
    fun editMessage(message: Message)
    fun reactToMessage(message: Message)
    fun clearChat()
    fun showMessageInfo(message: Message)
    fun showDownloadComplete(isDocument: Boolean)
}
