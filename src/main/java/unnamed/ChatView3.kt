package unnamed

import android.content.Context
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.Message

/**
 * View contract for a chat screen.
 */
interface ChatView3 {
    fun getContext(): Context
    fun getRecyclerView(): RecyclerView
    fun start()
    fun getConversationDetails(): ConversationDetails
    /**
     * May be null when the screen has no input field.
     */
    fun getInputField(): EditText?

    fun shareMessage(selectedMessage: Message)
    fun copyMessage(selectedMessage: Message)
    fun deleteMessage(selectedMessage: Message)
    fun forwardMessage(selectedMessage: Message)
    fun saveMessage(selectedMessage: Message)
    fun replyMessage(selectedMessage: Message)

    fun showMessages(messageList: List<Message>)
    fun setInputEnabled(b: Boolean)
    fun clearInput()
    fun notifyDataChanged()
    fun setUnreadCount(unreadCount: Int)
    fun setRefreshing(b: Boolean)
    fun scrollToBottom()
    fun hideFooter()
    fun hideHeader()
    fun showText(message: String)
    fun showLinkPreview(linkPreview: LinkPreview)
    fun selectMessage(message: Message)
    /**
     * Both the call type and the user list may be null.
     */
    fun startCall(audioCall: CallType?, userModels: MutableList<UserModel>?)
    fun showError(message: String)
    fun showEmpty()
    fun hideKeyboard()
    fun showKeyboard()
    /**
     * Each options method shows the given choices for a copy of the message; showMessageOptions,
     * showMediaOptions, showTextOptions and showOtherOptions differ only by menu kind.
     */
    fun showMessageOptions(messageCopy: Message, options: Array<String>)
    fun showMediaOptions(messageCopy: Message, options: Array<String>)
    fun showTextOptions(messageCopy: Message, options: Array<String>)
    fun showOtherOptions(messageCopy: Message, options: Array<String>)
    fun showLoading()
    /**
     * Lets callers check whether the view is still busy before starting new work.
     */
    fun isBusy(): Boolean
    fun hideLoading()
}
