/*
 * Declares what a chat screen offers to the code that drives it. That covers access to its
 * context, list, input field and conversation details, actions on a selected message, and display
 * of messages, link previews, option menus, errors and progress.
 */
package unnamed

import android.content.Context
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.Message

interface ChatView3 {
    /**
     * Nullable, so callers must handle a screen that has no context.
     */
    fun getContext(): Context?
    fun getRecyclerView(): RecyclerView
    fun start()
    val conversationDetails: ConversationDetails
    val inputField: EditText

    /**
     * Each method in this group acts on one message the user selected.
     */
    fun showLanguageSetup(selectedMessage: Message)
    fun copyText(selectedMessage: Message)
    fun showTranslation(selectedMessage: Message)
    fun showDownloadMenu(selectedMessage: Message)
    fun retrySending(selectedMessage: Message)
    fun startDownload(selectedMessage: Message)

    fun showMessages(messageList: List<Message>)
    /**
     * Turns the message input on or off as a whole.
     */
    fun setInputEnabled(b: Boolean)
    fun clearInput()
    fun finish()
    fun setPosition(position: Int)
    fun updateDocumentState(isDocument: Boolean)
    fun scrollToBottom()
    fun hideLinkPreview()
    fun showNoCamera()
    fun showMessage(message: String)
    fun showLinkPreview(linkPreview: LinkPreview)
    fun openUserProfile(conversationId: String)
    fun showWaitingMembers(callType: CallType, members: List<UserModel>)
    fun showError(message: String)
    fun showNotMember()
    fun onPermissionGranted()
    fun showSearch()
    /**
     * These four methods differ by media versus text message and by sender-side or other-side
     * variant; each takes the labels to offer for the message.
     */
    fun showMediaOptionsForSender(messageCopy: Message, options: Array<String>)
    fun showMediaOptions(messageCopy: Message, options: Array<String>)
    fun showTextOptions(messageCopy: Message, options: Array<String>)
    fun showTextOptionsForSender(messageCopy: Message, options: Array<String>)
    fun showProgress()
    fun hasCameraSupport(): Boolean
    fun hideProgress()
}
