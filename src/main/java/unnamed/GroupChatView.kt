/*
 * The contract between GroupChatPresenter2 and the screen it drives: the presenter reads the
 * conversation, the input and the mentions list from it, and calls back to show messages, menus,
 * dialogs and panels. GroupChatFragment implements it, so most calls look up that fragment's views
 * and need them to exist.
 */
package unnamed

import android.content.Context
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.Message

/**
 * What the group chat screen offers GroupChatPresenter2 and its consumers.
 */
interface GroupChatView {
    /**
     * The Fragment's own nullable getContext satisfies this, so callers get null once the fragment
     * is detached.
     */
    fun getContext(): Context?
    val conversationDetails: ConversationDetails
    val messageInput: EditText
    fun start()
    fun refresh()
    fun showLoading()
    fun hideLoading()
    fun showToast(message: String)
    fun showMessages(messages: List<Message>)
    fun showMessage(message: Message)
    fun updateMessage(message: Message)
    fun openMessage(message: Message)
    fun scrollToBottom()
    fun notifyDataChanged()
    fun clearInput()
    fun showNotMemberState()
    fun canStartCall(): Boolean
    fun showCallUnavailable()
    fun showWaitingParticipants(callType: CallType, participants: List<UserModel>)
    fun showPermissionRationale(type: Int)
    fun showOtherOptions(message: Message, options: Array<String>)
    fun showTextOptions(message: Message, options: Array<String>)
    fun showReceivedOptions(message: Message, options: Array<String>)
    fun showOwnOptions(message: Message, options: Array<String>)
    fun showMessageInfo(message: Message)
    fun showMessageSettings(message: Message)
    fun showMessageDetails(message: Message)
    fun showTranslationSettings(message: Message)
    fun showDownloadComplete(isDocument: Boolean)
    fun showGallery()
    /**
     * Storage-permission results: in GroupChatFragment a grant opens the system file picker and a
     * denial shows the rationale toast; onPermissionGranted and onPermissionDenied are the
     * camera's counterparts.
     */
    fun onGranted()
    fun onDenied(type: Int)
    fun onPermissionGranted()
    fun onPermissionDenied(type: Int)
    fun showMentionList(show: Boolean)
    val mentionsList: RecyclerView
    fun hideLinkPreview()
    fun showLinkPreview(linkPreview: LinkPreview)
    fun openUserProfile(conversationId: String)
}
