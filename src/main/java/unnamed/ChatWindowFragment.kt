package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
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
import android.content.Intent
import com.elrelix.chat_implementation.activities.HandleResendMessageClickActivity
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.chat.options.SettingsActivity
import com.jalviria.ui.conversation.ChatWindowActivity
import com.rockerhieu.emojicon.EmojiconEditText
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The messages of the secret conversation that ChatWindowActivity shows, and the input to answer them.
 * The list is laid out from the bottom, newest first; scrolling up past a page of 35 loads the
 * history before the oldest message shown.
 */
class ChatWindowFragment : Fragment(), MessageEventListener, ChatViewContract, ChatView3 {

    lateinit var adapter: MessageAdapter
    var page = 1
    /** Whether a typing notice went out and no stop notice since. */
    var typingState = TypingState.isNotTyping
    var isTyping: TypingState
        get() = typingState
        set(value) {
            typingState = value
        }
    private val disposables = CompositeDisposable()
    /** A secret chat's messages go out through ChatPresenter, which encrypts them for the contact's devices. */
    lateinit var presenter: ChatPresenter
    /** The presenter as the message menus' listeners call it. */
    val listener: ChatActionCallbacks
        get() = presenter
    /** A secret group's messages go out through GroupChatPresenter, encrypted once with this device's group sender key. */
    var groupPresenter: GroupChatPresenter? = null

    /** The secret group's presenter; null in a one-to-one chat. */
    private val secretGroup: GroupChatPresenter?
        get() = groupPresenter.takeIf { chatWindow.conversationDetails.typeId != 0 }

    private val chatWindow: ChatWindowActivity
        get() = activity as ChatWindowActivity

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /** The soft keyboard closes. */
    fun closePanel() = KeyboardUtils.hideKeyboard(requireActivity())

    /** What the bar shows: the conversation whose details the bar opens. */
    val headerHolder: ChatWindowActivity?
        get() = activity as ChatWindowActivity?

    /** The conversation's details and options open. */
    fun openConversation(conversationId: String) = startActivity(SettingsActivity.createIntent(requireContext(), conversationId, false)
            .putExtra(ChatWindowActivity.EXTRA_IS_SECURE, chatWindow.isSecureConversation))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_chat_window, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MessageAdapter(requireContext(), false, this)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds2.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(PagingScrollListener(this))
        view.findViewById<View>(ViewIds2.btnChatSend).setOnClickListener { sendMessage() }
        val input = view.findViewById<EmojiconEditText>(ViewIds2.etChatSendMessage)
        input.setText(chatWindow.intent.getStringExtra(ChatWindowActivity.EXTRA_MESSAGE)
                ?: chatWindow.conversationDetails.draftMessage)
        updateSendButtonColor(input.text.toString().trim().isNotEmpty())
        view.findViewById<View>(R.id.btnChatAudioCall).setOnClickListener(ToggleClickListener2(this, true))
        view.findViewById<View>(ViewIds2.btnEmoticons).setOnClickListener(EmoticonToggleListener(this))
        chatWindow.findViewById<View>(R.id.chatWindowToolbar).setOnClickListener(ConversationIdClickListener(this))
        loadMessages()
        val conversationId = chatWindow.conversationId
        if (conversationId.isEmpty()) return
        if (chatWindow.isSecureConversation) presenter = ChatPresenter(this, ChatWindowRepository(requireContext()),
                RxPermissions(requireActivity()), AttachmentFactory(requireContext(), conversationId))
        // A secret one-to-one chat calls its contact (audio or video) and sends a file from the chat.
        if (chatWindow.isSecureConversation && chatWindow.conversationDetails.typeId == 0) {
            for (id in intArrayOf(R.id.btnChatAudioCall, R.id.btnChatVideoCall, R.id.imgAddFiles))
                view.findViewById<View>(id).visibility = View.VISIBLE
            // A web address typed into the input is previewed above it and sent with the message; the panel's close drops it.
            disposables.add(RxTextView.textChanges(input).skip(1).map { it.toString() }.map(LinkSanitizer.instance)
                    .distinctUntilChanged().subscribe { presenter.loadLinkPreview(it) })
        }
        view.findViewById<View>(R.id.closeLinkPreviewPopup).setOnClickListener(ClearInputClickListener(this))
        view.findViewById<View>(R.id.btnChatVideoCall).setOnClickListener { presenter.showLoading() }
        view.findViewById<View>(R.id.imgAddFiles).setOnClickListener { presenter.requestStoragePermission() }
        if (chatWindow.isSecureConversation) groupPresenter = GroupChatPresenter(this, GroupChatRepository(requireContext()),
                RxPermissions(requireActivity()), AttachmentFactory(requireContext(), conversationId))
        // A secret group's members (the recipients of its sender key) are loaded and stored.
        secretGroup?.loadConversation()
        loadHistory(null)
        // A stored message's change (a send given up, then resent) shows at once.
        disposables.add(ChatWindowRepository(requireContext()).observeMessages(conversationId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { loadMessages() })
        markAsRead()
        // A typing notice goes to the other members on the first change of a burst of typing,
        // and a stop notice 3 seconds after the last change.
        val recipients = typingRecipients()
        if (ChatRealmRepository.getConversationDetailsById(conversationId) == null) loadConversationDetails(recipients)
        val changes = RxTextView.textChanges(input).skip(1)
        disposables.add(changes.subscribe(TypingTextConsumer(this, conversationId, recipients)))
        disposables.add(changes.debounce(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TypingStopConsumer<CharSequence>(this, conversationId, recipients)))
    }

    /** The user ids of the conversation's other members: its contact, or its group members. */
    private fun typingRecipients(): ArrayList<Int> {
        val details = chatWindow.conversationDetails
        val recipients = ArrayList<Int>()
        details.contact?.let { recipients.add(it.objectId) }
        for (member in ChatRealmRepository.getGroupMembers(details.id)) {
            val id = member.objectId.toIntOrNull()
            if (id != null && id != ChatApplication.getInstance().profileUserId && id !in recipients) recipients.add(id)
        }
        return recipients
    }

    /**
     * Fetches and stores the conversation's details when none were stored, for its name and
     * members (the typing notices' recipients).
     */
    private fun loadConversationDetails(recipients: ArrayList<Int>) {
        val conversationId = chatWindow.conversationId
        disposables.add(MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getApiService().fetchConversationDetails(conversationId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    ConversationDetailsConsumer.accept(response)
                    ChatRealmRepository.getConversationDetailsById(conversationId)?.let {
                        chatWindow.conversationDetails = it
                        chatWindow.title = it.name
                    }
                    recipients.clear()
                    recipients.addAll(typingRecipients())
                }, { e -> Logger2.error("ChatWindowFragment", "Details not loaded: " + e.message) }))
    }

    /** The emoticon button (EmoticonToggleListener): the emoticons under the input, as in the other chats. */
    fun showEmoticonPanel() = GroupChatFragment.showEmoticons(this, findCachedViewById(ViewIds2.etChatSendMessage) as EditText)

    fun hideEmoticonPanel() = GroupChatFragment.cancelPhotoPicker(this)

    /** The keyboard again, in place of the emoticons. */
    fun showKeyboard() {
        val input = findCachedViewById(ViewIds2.etChatSendMessage) as EditText
        input.requestFocus()
        KeyboardUtils.showKeyboard(requireContext(), input)
        hideEmoticonPanel()
    }

    fun getAnalytics(): JalviRiaApplication = ChatApplication.getInstance() as JalviRiaApplication

    /** The send button looks active while there is text to send. */
    fun updateSendButtonColor(enabled: Boolean) {
        findCachedViewById(ViewIds2.btnChatSend)?.isActivated = enabled
    }

    /** Tells the server, then the stored conversation, that its messages are read. */
    private fun markAsRead() {
        val conversationId = chatWindow.conversationId
        val params = HashMap<String, Boolean>()
        params["isRead"] = true
        disposables.add(MessengerTokenManager.getToken()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(MapRequestFunction<Any, Any>(conversationId, params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccessful) ChatRealmRepository.setConversationUnread(conversationId, true)
                }, { e -> Logger2.error("ChatWindowFragment", "Not marked read: " + e.message) }))
    }

    /** The other member's typing notice shows under the conversation's name. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTyping(typingMessage: TypingMessage) {
        if (!typingMessage.conversationId.equals(chatWindow.conversationId, ignoreCase = true)) return
        chatWindow.supportActionBar?.subtitle = if (typingMessage.isTyping && typingMessage.user != null)
            getString(R.string.chat_window_typing_h13, typingMessage.user.firstName) else null
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        loadMessages()
    }

    /** What is typed and not sent stays as the conversation's draft. */
    override fun onPause() {
        val input = findCachedViewById(ViewIds2.etChatSendMessage) as EmojiconEditText?
        if (input != null && chatWindow.conversationId.isNotEmpty())
            ChatRealmRepository.updateDraftMessage(chatWindow.conversationId, input.text.toString())
        super.onPause()
    }

    override fun onDestroyView() {
        disposables.clear()
        groupPresenter?.stop()
        super.onDestroyView()
    }

    /** ChatService posts each stored incoming message for the open screens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageStored(holder: MessageHolder) {
        if (holder.message.conversationId.equals(chatWindow.conversationId, ignoreCase = true)) loadMessages()
    }

    /**
     * Fetches 40 messages of the conversation's history, the latest ones or those before
     * createdDateBefore, stores them with this conversation's id and shows them.
     */
    private fun loadHistory(createdDateBefore: Long?) {
        val id = chatWindow.conversationId
        val secure = chatWindow.isSecureConversation
        disposables.add(MessengerTokenManager.getToken()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(LookupRequestMapper(id, createdDateBefore))
                .map(MessageEventsMapper)
                .concatMapIterable { it }
                .map(ConversationMessageDefaults(id, secure))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ history ->
                    ChatRealmRepository.saveMessages(history)
                    if (isAdded && id == chatWindow.conversationId) loadMessages()
                }, { e -> Logger2.error("ChatWindowFragment", "History not loaded: " + e.message) }))
    }

    /** Shows the stored messages of the conversation, and the message asked for, if any. */
    fun loadMessages() {
        val view = view ?: return
        val conversationId = chatWindow.conversationId
        adapter.updateMessages(if (conversationId.isEmpty()) emptyList()
                else ChatRealmRepository.getMessagesByConversation(conversationId))
        view.findViewById<TextView>(R.id.tvChatWindowEmpty).visibility =
                if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        val position = adapter.messages.indexOfFirst { it.id == chatWindow.messageId }
        if (position >= 0) view.findViewById<RecyclerView>(ViewIds2.recyclerView).scrollToPosition(position)
    }

    /** Sends the typed text through the chat service, which stores it and queues it for sending. */
    fun sendMessage() {
        val input = findCachedViewById(ViewIds2.etChatSendMessage) as EmojiconEditText
        val content = input.text.toString().trim()
        val conversationId = chatWindow.conversationId
        // Whitespace-only input is not sent.
        if (content.isEmpty() || conversationId.isEmpty()) return
        // ChatPresenter sends to the chat's contact: a secret group has none.
        if (chatWindow.conversationDetails.contact != null && ::presenter.isInitialized) return presenter.setPositionWithLabel(0, content)
        secretGroup?.let { return it.sendMessage(content) }
        val outgoingMessage = Message()
        outgoingMessage.id = UUID.randomUUID().toString()
        outgoingMessage.sentStatus = 1
        outgoingMessage.content = content
        outgoingMessage.chatUser = ChatUser.getMySender()
        outgoingMessage.clientMessageId = UUID.randomUUID().toString()
        outgoingMessage.conversationId = conversationId
        outgoingMessage.dateCreated = System.currentTimeMillis()
        outgoingMessage.isSecure = chatWindow.isSecureConversation
        ChatService.getInstance(requireContext().applicationContext).sendMessage(outgoingMessage)
        input.setText("")
        chatWindow.messageId = null
        loadMessages()
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).scrollToPosition(0)
    }

    // What ChatPresenter asks of the screen. A secret message sent clears the input and shows in the list.
    override val conversationDetails: ConversationDetails
        get() = chatWindow.conversationDetails
    override fun showEmptyState() = (findCachedViewById(ViewIds2.etChatSendMessage) as EmojiconEditText).setText("")
    override fun refreshView() {
        setData(null)
        chatWindow.messageId = null
        loadMessages()
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).scrollToPosition(0)
    }
    override fun showTitle(title: String) = ToastUtils.show(title, Toast.LENGTH_SHORT)
    override fun addMessages(messages: List<Message>) = loadMessages()
    override fun onAttach() {}
    override fun showLoading() {}
    override fun hideLoading() {}
    /** A call can be started while the conversation is active, as in the group chat. */
    override fun isLoading(): Boolean = conversationDetails.isActive
    /** Storage may be read (the file button): the system picker offers a file to send. */
    override fun showError() = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_FILE)

    /** The picked file is uploaded encrypted and sent to the contact. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK && data != null) presenter.showText(data.data.toString())
    }
    // Not reached from this screen yet: the secret chat's camera and gallery.
    override fun showSearch() {}
    override fun showOptions() {}
    /** Own text: copy, delete for myself, for everyone once sent. */
    override fun showMessage(message: Message, users: Array<String>) =
            showOptions(users, MessageOptionsDialogListener(this, message))
    /** The preview of the link being typed, sent with the message; none hides the panel. */
    override fun setData(linkMetaData: LinkPreview?) {
        val panel = view?.findViewById<View>(R.id.linkPreviewWhileTyping) ?: return
        panel.findViewById<TextView>(R.id.tvLinkPreviewTitle).text = linkMetaData?.title
        panel.findViewById<TextView>(R.id.tvLinkPreviewDescription).text = linkMetaData?.description
        panel.visibility = if (linkMetaData == null) View.GONE else View.VISIBLE
    }
    /** Own media: download, delete for myself, for everyone once sent. */
    override fun updateMessage(message: Message, newData: Array<String>?) =
            showOptions(newData!!, MessageActionClickListener(this, message))
    /** Another's media: download, delete for myself. */
    override fun deleteMessage(message: Message, newData: Array<String>?) =
            showOptions(newData!!, MessageOptionClickListener2(this, message))
    override fun setEnabled(enabled: Boolean) {}
    /** Another's text: copy, delete for myself, translate. */
    override fun forwardMessage(message: Message, uids: Array<String>?) =
            showOptions(uids!!, MessageDialogClickListener(this, message))

    private fun showOptions(options: Array<String>, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireContext()).setItems(options, listener).show()
    }
    override fun setPosition(position: Int) {}
    override fun dismissDialog() {}
    /** "Download": the attachment is fetched into the downloads. */
    override fun copyMessage(message: Message) = presenter.selectMessage(message)
    override fun openLink(s: String) {}
    override fun markRead(message: Message) {}
    /** "Translate" with no language chosen yet: the language is asked for, then the message translated. */
    override fun pinMessage(message: Message) {
        AlertDialog.Builder(requireContext())
                .setItems(R.array.translation_languages, TranslationLanguageDialogListener(this, message)).show()
    }
    /** "Copy Text": the message's text goes to the clipboard. */
    override fun starMessage(message: Message) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("message", HtmlUtils.sanitizeString(message.content).toString()))
    }
    override fun replyMessage(message: Message) {}
    /** A translated message shows its translation. */
    override fun editMessage(message: Message) {
        val position = adapter.messages.indexOfFirst { it.id == message.id }
        if (position >= 0) adapter.messages[position].translation = message.translation
        adapter.notifyDataSetChanged()
    }
    override fun reactToMessage(message: Message) {}
    override fun clearChat() {}
    override fun showMessageInfo(message: Message) {}
    override fun showDownloadComplete(isDocument: Boolean) = showTitle(getString(R.string.group_chat_downloaded_h13b))

    // What GroupChatPresenter asks of the screen. A secret group message sent clears the input and shows in the list.
    override val inputField: EditText
        get() = findCachedViewById(ViewIds2.etChatSendMessage) as EditText
    override fun clearInput() = showEmptyState()
    override fun scrollToBottom() = refreshView()
    override fun showMessages(messageList: List<Message>) = loadMessages()
    override fun showMessage(message: String) = showTitle(message)
    override fun showError(message: String) = showTitle(message)
    override fun getRecyclerView(): RecyclerView = requireView().findViewById(ViewIds2.recyclerView)
    // A secret group's menus: copy, translate (the language asked for first), download the attachment.
    override fun showLanguageSetup(selectedMessage: Message) = pinMessage(selectedMessage)
    override fun copyText(selectedMessage: Message) = starMessage(selectedMessage)
    override fun showTranslation(selectedMessage: Message) = editMessage(selectedMessage)
    override fun startDownload(selectedMessage: Message) = groupPresenter!!.downloadAttachment(selectedMessage)
    // Not reached from this screen yet: the secret group's attachments, mentions and calls.
    override fun start() {}
    override fun showDownloadMenu(selectedMessage: Message) {}
    override fun retrySending(selectedMessage: Message) {}
    override fun setInputEnabled(b: Boolean) {}
    override fun finish() {}
    override fun updateDocumentState(isDocument: Boolean) = showDownloadComplete(isDocument)
    override fun hideLinkPreview() {}
    override fun showNoCamera() {}
    override fun showLinkPreview(linkPreview: LinkPreview) {}
    /** A member's one-to-one conversation opens in the chat window. */
    override fun openUserProfile(conversationId: String) = startActivity(ChatWindowActivity.createIntent(context, false, conversationId))
    override fun showWaitingMembers(callType: CallType, members: List<UserModel>) {}
    override fun showNotMember() {}
    override fun onPermissionGranted() {}
    /** A secret group's message menus: GroupChatPresenter's options, the choice handed back to it. */
    override fun showMediaOptionsForSender(messageCopy: Message, options: Array<String>) =
            showOptions(options) { _, i -> groupPresenter!!.onSenderMediaOptionSelected(messageCopy, i) }
    override fun showMediaOptions(messageCopy: Message, options: Array<String>) =
            showOptions(options) { _, i -> groupPresenter!!.onMediaOptionSelected(messageCopy, i) }
    override fun showTextOptions(messageCopy: Message, options: Array<String>) =
            showOptions(options) { _, i -> groupPresenter!!.onTextOptionSelected(messageCopy, i) }
    override fun showTextOptionsForSender(messageCopy: Message, options: Array<String>) =
            showOptions(options) { _, i -> groupPresenter!!.onSenderTextOptionSelected(messageCopy, i) }
    override fun showProgress() {}
    override fun hasCameraSupport(): Boolean = false
    override fun hideProgress() {}

    /** A long press on a text message offers its menu (a secret chat's or a secret group's). */
    override fun onMessageEdited(message: Message?) {
        if (message != null) secretGroup?.let { return it.showTextMessageMenu(message) }
        if (message != null && ::presenter.isInitialized) presenter.forwardMessage(message)
    }
    /** A tap on a failed media message sends it again: its file uploaded again, or the message queued again. */
    override fun onMessageDeleted(message: Message?) {
        if (message == null) return
        secretGroup?.let { return it.resendAttachment(message) }
        if (::presenter.isInitialized) presenter.openAttachment(message)
    }
    override fun onMessageSelected(message: Message?) {}
    override fun onMessageResent(message: Message?) {}
    /** A long press on a media message offers its menu (a secret chat's or a secret group's). */
    override fun onMessageAdded(message: Message?) {
        if (message != null) secretGroup?.let { return it.showMessageMenu(message) }
        if (message != null && ::presenter.isInitialized) presenter.showMessage(message)
    }
    override fun onDataRefreshed() {}
    /** A tap on a sender's picture or a mention opens the chat with that user (a secret group's through its presenter). */
    override fun onUnreadCountChanged(unreadCount: Int) {
        secretGroup?.let { return it.goToUserProfile(unreadCount) }
        ChatWindowOpener.openChatWindowById(ChatApplication.getInstance(), unreadCount, "", -1)
    }
    /**
     * A tap on a failed message resends it: a secret chat's through its presenter (encrypted again for the
     * contact or the members), another as the failure notification's "Resend" does.
     */
    override fun onMessageFailed(message: Message?) {
        if (message == null) return
        secretGroup?.let { return it.requestResend(message.id) }
        if (::presenter.isInitialized) presenter.previewMessage(message)
        else startActivity(Intent(context, HandleResendMessageClickActivity::class.java)
                .putExtra("messageId", message.id).putExtra("conversationId", message.conversationId))
    }
    /** A document's Download button: the attachment is fetched into the downloads. */
    override fun onMessageRead(message: Message?) {
        if (message == null) return
        secretGroup?.let { return it.downloadAttachment(message) }
        if (::presenter.isInitialized) presenter.selectMessage(message)
    }

    companion object {
        const val REQUEST_FILE = 2

        @JvmStatic
        fun getPage(fragment: ChatWindowFragment): Int = fragment.page

        @JvmStatic
        fun setPage(fragment: ChatWindowFragment, page: Int) {
            fragment.page = page
        }

        @JvmStatic
        fun getAdapter(fragment: ChatWindowFragment): MessageAdapter = fragment.adapter

        @JvmStatic
        fun getPresenter(fragment: ChatWindowFragment): ChatPresenter = fragment.presenter

        /** The history page before the message created at createdDateBefore. */
        @JvmStatic
        fun loadMessagesSince(fragment: ChatWindowFragment, createdDateBefore: Long) {
            fragment.loadHistory(createdDateBefore)
        }
    }
}
