package unnamed

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.Message
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.jalviria.ui.userselection.UserSelectionActivity
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The messages of a group conversation that ChatWindowActivity shows, and the input to write to
 * the group, run by GroupChatPresenter2. The list is laid out from the bottom, newest first;
 * scrolling up past a page of 35 loads the history before the last message shown.
 */
class GroupChatFragment : Fragment(), GroupChatView, MessageActionListener {

    lateinit var presenter: ChatWindowPresenter
    lateinit var adapter: MessageAdapter2
    var page = 1

    val messages: List<Message>
        get() = adapter.messages

    private val chatWindow: ChatWindowActivity
        get() = activity as ChatWindowActivity

    override val conversationDetails: ConversationDetails
        get() = chatWindow.conversationDetails

    override val messageInput: EditText
        get() = requireView().findViewById(ViewIds2.etChatSendMessage)

    override val mentionsList: RecyclerView
        get() = requireView().findViewById(R.id.rvGroupChatMentions)

    private val recyclerView: RecyclerView
        get() = requireView().findViewById(ViewIds2.recyclerView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_group_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        adapter = MessageAdapter2(context, false, conversationDetails, this)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(PagingScrollListener2(this))
        presenter = GroupChatPresenter2(this, GroupChatRepository(context), RxPermissions(requireActivity()),
                AttachmentFactory(context, conversationDetails.id))
        messageInput.setText(chatWindow.intent.getStringExtra(ChatWindowActivity.EXTRA_MESSAGE)
                ?: conversationDetails.draftMessage)
        view.findViewById<View>(ViewIds2.btnChatSend).setOnClickListener {
            // Whitespace-only text is not sent; trailing spaces are trimmed off what is sent.
            val text = messageInput.text.toString()
            if (text.trim().isNotEmpty()) presenter.sendMessage(text.trimEnd())
        }
        presenter.start()
        presenter.loadMessages()
        presenter.observeMessageInput()
        // The options screen reads the group's stored details: they are fetched when none are stored.
        if (ChatRealmRepository.getConversationDetailsById(conversationDetails.id) == null) {
            ChatService.getInstance(context).refreshConversationDetails(conversationDetails.id)
        }
    }

    /** What is typed and not sent stays as the conversation's draft. */
    override fun onPause() {
        presenter.sendTypingStatus(messageInput.text.toString())
        super.onPause()
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    fun loadMoreMessages(createdDateBefore: Long) {
        presenter.loadMoreMessages(createdDateBefore)
    }

    override fun start() {
        presenter.stop()
        presenter.start()
    }

    override fun refresh() = hideLoading()

    override fun showLoading() {
        requireView().findViewById<View>(R.id.pbGroupChatLoading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.pbGroupChatLoading)?.visibility = View.GONE
    }

    override fun showToast(message: String) = ToastUtils.show(message, Toast.LENGTH_SHORT)

    /** Shows the stored messages, and the message the screen was opened at, if any. */
    override fun showMessages(messages: List<Message>) {
        val view = view ?: return
        hideLoading()
        adapter.replaceMessages(messages)
        view.findViewById<TextView>(R.id.tvGroupChatEmpty).visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
        val position = messages.indexOfFirst { it.id == chatWindow.messageId }
        if (position >= 0) recyclerView.scrollToPosition(position)
    }

    /** "Copy Text": the message's text goes to the clipboard. */
    override fun showMessage(message: Message) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", HtmlUtils.sanitizeString(message.content).toString()))
        showToast(getString(R.string.group_chat_copied_h13b))
    }

    override fun updateMessage(message: Message) {
        val position = adapter.messages.indexOfFirst { it.id == message.id }
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    /** "Forward": the message goes to the users and groups picked on the user selection screen. */
    override fun openMessage(message: Message) {
        startActivity(Intent(context, UserSelectionActivity::class.java).putExtra("mode", 3)
                .putExtra("groupsAllowed", true).putExtra("messageId", message.id))
    }

    override fun scrollToBottom() = recyclerView.scrollToPosition(0)

    override fun notifyDataChanged() = adapter.notifyDataSetChanged()

    override fun clearInput() = messageInput.setText("")

    /** A group the user has left: nothing more can be written. */
    override fun showNotMemberState() {
        messageInput.isEnabled = false
        requireView().findViewById<View>(ViewIds2.btnChatSend).isEnabled = false
    }

    override fun canStartCall(): Boolean = conversationDetails.isActive

    override fun showCallUnavailable() = showToast(getString(R.string.group_chat_call_unavailable_h13b))

    /** Calls from the group chat wait for the call buttons (not in this screen yet). */
    override fun showWaitingParticipants(callType: CallType, participants: List<UserModel>) {}

    override fun showPermissionRationale(type: Int) = showToast(getString(R.string.group_chat_permission_h13b))

    /** Another member's media: download, forward, delete for myself. */
    override fun showOtherOptions(message: Message, options: Array<String>) =
            showOptions(options, MessageDeleteClickListener(this, message))

    /** Another member's text: copy, forward, delete for myself, translate. */
    override fun showTextOptions(message: Message, options: Array<String>) =
            showOptions(options, MessageDialogClickListener2(this, message))

    /** Own media: download, forward, delete for myself, for everyone once sent. */
    override fun showReceivedOptions(message: Message, options: Array<String>) =
            showOptions(options, MessageDeleteClickListener(this, message))

    /** Own text: copy, forward, delete for myself, for everyone once sent. */
    override fun showOwnOptions(message: Message, options: Array<String>) =
            showOptions(options, MessageOptionClickListener(this, message))

    private fun showOptions(options: Array<String>, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireContext()).setItems(options, listener).show()
    }

    override fun showMessageInfo(message: Message) = showMessageDetails(message)

    override fun showMessageSettings(message: Message) = showMessageDetails(message)

    override fun showMessageDetails(message: Message) {
        AlertDialog.Builder(requireContext())
                .setTitle(message.chatUser?.displayName)
                .setMessage(UiUtils.formatTimestamp(message.dateCreated))
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    override fun showTranslationSettings(message: Message) = showToast(getString(R.string.group_chat_translation_language_h13b))

    override fun showDownloadComplete(isDocument: Boolean) = showToast(getString(R.string.group_chat_downloaded_h13b))

    /** The gallery panel and the camera are not in the build: a granted permission opens nothing yet. */
    override fun showGallery() {}
    override fun onGranted() {}
    override fun onDenied(type: Int) = showPermissionRationale(type)
    override fun onPermissionGranted() {}
    override fun onPermissionDenied(type: Int) = showPermissionRationale(type)

    override fun showMentionList(show: Boolean) {
        mentionsList.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Nothing on this screen asks for link previews yet (no preview panel). */
    override fun showLinkPreview(linkPreview: LinkPreview) {}
    override fun hideLinkPreview() {}

    /** A member's one-to-one conversation opens in the chat window. */
    override fun openUserProfile(conversationId: String) {
        startActivity(ChatWindowActivity.createIntent(context, false, conversationId))
    }

    /** A long press on a text message offers its menu. */
    override fun onCopy(message: Message) = presenter.sendTypingEvent(message)

    /** A long press on a media message offers its menu. */
    override fun onReply(message: Message) = presenter.showMessageMenu(message)

    override fun onDelete(message: Message) = presenter.openAttachment(message)
    override fun onEdit(message: Message) = presenter.openAttachment(message)
    override fun onResend(message: Message) = presenter.downloadAttachment(message)
    /**
     * A tap on a failed message (onForward for media, onLinkClicked with its id for text) resends it
     * through HandleResendMessageClickActivity, which is not in the build.
     */
    override fun onForward(message: Message) {}
    override fun onLinkClicked(link: String) {}

    /** A tap on a sender's picture or a mention opens that user's conversation. */
    override fun onItemSelected(count: Int) = presenter.openUserProfile(count)

    companion object {
        @JvmStatic
        fun getPresenter(fragment: GroupChatFragment): ChatWindowPresenter = fragment.presenter
    }
}
