package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.activities.HandleResendMessageClickActivity
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message
import com.elrelix.gallery.camera.CameraActivity
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jalviria.ui.userselection.UserSelectionActivity
import com.rockerhieu.emojicon.emoji.Emojicon
import com.rockerhieu.emojicon.emoji.Nature
import com.rockerhieu.emojicon.emoji.Objects
import com.rockerhieu.emojicon.emoji.People
import com.rockerhieu.emojicon.emoji.Places
import com.rockerhieu.emojicon.emoji.Symbols
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The messages of a conversation that is not secret (a group's or one-to-one) that
 * ChatWindowActivity shows, and the input to write to it, run by GroupChatPresenter2. The list is laid out from the bottom, newest first;
 * scrolling up past a page of 35 loads the history before the last message shown.
 */
class GroupChatFragment : Fragment(), GroupChatView, MessageActionListener {

    lateinit var presenter: ChatWindowPresenter
    lateinit var adapter: MessageAdapter2
    var page = 1
    /** Whether a typing notice went out and no stop notice since. */
    var typingState = TypingState.isNotTyping
    /** The members the typing notices go to. */
    private val typingUsers = ArrayList<ChatUser>()
    private val disposables = CompositeDisposable()
    /** The gallery panel under the input while it is open; what is picked there goes with the next send. */
    var galleryView: GalleryFragment? = null
    val galleryPicker: GalleryFragment
        get() = galleryView!!
    val detailsHolder: ConversationDetailsHolder?
        get() = activity as? ConversationDetailsHolder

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) =
            inflater.inflate(R.menu.menu_group_chat_h13d, menu)

    /** The bar's call buttons: the presenter calls the group once microphone and camera may be used. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.groupChatAudioCall -> true.also { presenter.attachAudio() }
        R.id.groupChatVideoCall -> true.also { presenter.attachVideo() }
        else -> super.onOptionsItemSelected(item)
    }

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
        view.findViewById<View>(ViewIds2.btnChatSend).setOnClickListener(SendMessageClickListener2(this))
        view.findViewById<View>(ViewIds.btnChatPostPhoto).setOnClickListener(PostPhotoToggleClickListener(this))
        view.findViewById<View>(R.id.btnChatTakePhoto).setOnClickListener(PhotoPermissionListener(this, true))
        view.findViewById<View>(R.id.imgAddFiles).setOnClickListener { presenter.requestStoragePermission() }
        view.findViewById<View>(ViewIds.btnEmoticons).setOnClickListener(EmoticonButtonClickListener(this))
        presenter.start()
        presenter.loadMessages()
        presenter.observeMessageInput()
        // A web address typed into the input is previewed above it; the panel's close drops it.
        val changes = RxTextView.textChanges(messageInput).skip(1)
        disposables.add(changes.map { it.toString() }.map(LinkSanitizer.instance).distinctUntilChanged()
                .subscribe(SearchResultConsumer(this)))
        view.findViewById<View>(R.id.closeLinkPreviewPopup).setOnClickListener(RetryClickListener2(this))
        // A typing notice goes to the other members on the first change of a burst of typing,
        // and a stop notice 3 seconds after the last change.
        disposables.add(changes.subscribe {
            if (it.trim().isNotEmpty() && typingState == TypingState.isNotTyping) {
                postTypingEvent(true, conversationDetails.id, typingUsers)
                typingState = TypingState.isTyping
            }
        })
        disposables.add(changes.debounce(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupMembersConsumer2(this, conversationDetails.id, typingUsers)))
        // The options screen reads the conversation's stored details, and the bar shows its name
        // (ChatWindowActivity follows them): they are fetched when none are stored.
        if (ChatRealmRepository.getConversationDetailsById(conversationDetails.id) == null) {
            ChatService.getInstance(context).refreshConversationDetails(conversationDetails.id)
        }
    }

    /** What is typed and not sent stays as the conversation's draft. */
    override fun onPause() {
        presenter.sendTypingStatus(messageInput.text.toString())
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** Tells the group's other members, as stored now, whether the user is typing. */
    fun postTypingEvent(isTyping: Boolean, conversationId: String, typingUsers: ArrayList<ChatUser>) {
        val me = ChatApplication.getInstance().profileUserId.toString()
        typingUsers.clear()
        typingUsers.addAll(GroupChatRepository(requireContext()).getMembersAsChatUsers(conversationDetails).filter { it.objectId != me })
        EventBus.getDefault().post(TypingBroadcast(TypingMessage(isTyping, conversationId,
                typingUsers.mapNotNull { it.objectId.toIntOrNull() })))
    }

    /** Another member's typing notice shows under the group's name. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTyping(typingMessage: TypingMessage) {
        if (!typingMessage.conversationId.equals(conversationDetails.id, ignoreCase = true)) return
        chatWindow.supportActionBar?.subtitle = if (typingMessage.isTyping && typingMessage.user != null)
            getString(R.string.chat_window_typing_h13, typingMessage.user.firstName) else null
    }

    override fun onDestroyView() {
        disposables.clear()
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

    /** The waiting participants of a conference (CallStartClickListener's dialog) are not in the build. */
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

    /** Storage and camera may be used: the gallery panel opens under the input. */
    override fun showGallery() {
        val gallery = GalleryFragment()
        requireView().findViewById<FrameLayout>(ViewIds.keyboardReplacement).removeAllViews()
        childFragmentManager.beginTransaction().replace(ViewIds.keyboardReplacement, gallery).commitNow()
        galleryView = gallery
        openPanel(this)
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /** The emoticon button's panel, in place of the gallery's. */
    fun showEmoticonPanel() {
        if (galleryView != null) resetPhotoPicker(this)
        showEmoticons(this, messageInput)
    }

    fun hideEmoticonPanel() = cancelPhotoPicker(this)

    /** The keyboard again, in place of the panel. */
    fun showKeyboard() {
        messageInput.requestFocus()
        KeyboardUtils.showKeyboard(requireContext(), messageInput)
        requireView().post(ShowKeyboardTask(this))
    }

    /** The send button looks active while there is something to send. */
    fun onKeyboardChanged(enabled: Boolean) {
        view?.findViewById<View>(ViewIds2.btnChatSend)?.isActivated = enabled
    }
    /** Storage may be read: the system picker offers a file to send. */
    override fun onGranted() = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_FILE)
    override fun onDenied(type: Int) = showPermissionRationale(type)
    /** The camera may be used: the chat's camera takes a picture into the media store. */
    override fun onPermissionGranted() = startActivityForResult(Intent(context, CameraActivity::class.java), REQUEST_CAMERA)
    override fun onPermissionDenied(type: Int) = showPermissionRationale(type)

    override fun showMentionList(show: Boolean) {
        mentionsList.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The preview of the link being typed, sent with the message. */
    override fun showLinkPreview(linkPreview: LinkPreview) {
        val panel = view?.findViewById<View>(R.id.linkPreviewWhileTyping) ?: return
        panel.findViewById<TextView>(R.id.tvLinkPreviewTitle).text = linkPreview.title
        panel.findViewById<TextView>(R.id.tvLinkPreviewDescription).text = linkPreview.description
        panel.visibility = View.VISIBLE
    }

    override fun hideLinkPreview() {
        view?.findViewById<View>(R.id.linkPreviewWhileTyping)?.visibility = View.GONE
    }

    /** A member's one-to-one conversation opens in the chat window. */
    override fun openUserProfile(conversationId: String) {
        startActivity(ChatWindowActivity.createIntent(context, false, conversationId))
    }

    /** A long press on a text message offers its menu. */
    override fun onCopy(message: Message) = presenter.sendTypingEvent(message)

    /** A long press on a media message offers its menu. */
    override fun onReply(message: Message) = presenter.showMessageMenu(message)

    /**
     * A tap on a media message and a document's Preview: no first-commit code previews from a message
     * (the presenter's openAttachment sends the attachment again), so they do nothing.
     */
    override fun onDelete(message: Message) {}
    override fun onEdit(message: Message) {}
    override fun onResend(message: Message) = presenter.downloadAttachment(message)
    /**
     * A tap on a failed message (onForward for media, onLinkClicked with its id for text) resends it
     * through HandleResendMessageClickActivity, as the failure notification's "Resend" does.
     */
    override fun onForward(message: Message) = onLinkClicked(message.id)
    override fun onLinkClicked(link: String) {
        startActivity(Intent(context, HandleResendMessageClickActivity::class.java)
                .putExtra("messageId", link).putExtra("conversationId", conversationDetails.id))
    }

    /** The camera's picture (its media-store uri) or the picked file is uploaded and sent. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_CAMERA) {
            presenter.uploadTakenMedia(data.getStringExtra(CameraActivity.EXTRA_FILE_PATH)!!, data.getIntExtra(CameraActivity.EXTRA_MEDIA_TYPE, 1))
        } else if (requestCode == REQUEST_FILE) {
            presenter.uploadOriginalFile(data.data.toString())
        }
    }

    /** A tap on a sender's picture or a mention opens that user's conversation. */
    override fun onItemSelected(count: Int) = presenter.openUserProfile(count)

    companion object {
        const val REQUEST_CAMERA = 1
        const val REQUEST_FILE = 2

        @JvmStatic
        fun hideKeyboardOf(fragment: GroupChatFragment) = KeyboardUtils.hideKeyboard(fragment.messageInput)

        @JvmStatic
        fun getPresenter(fragment: GroupChatFragment): ChatWindowPresenter = fragment.presenter

        /** The photo button: the gallery panel opens once storage and camera may be used. */
        @JvmStatic
        fun openPhotoPicker(fragment: GroupChatFragment) = fragment.presenter.requestMediaPermissions()

        @JvmStatic
        fun getPendingPhoto(fragment: GroupChatFragment): GalleryFragment? = fragment.galleryView

        @JvmStatic
        fun getPhotoPicker(fragment: GroupChatFragment): GalleryFragment = fragment.galleryPicker

        /** The gallery panel goes, with what was picked in it. */
        @JvmStatic
        fun resetPhotoPicker(fragment: GroupChatFragment) {
            fragment.childFragmentManager.beginTransaction().remove(fragment.galleryPicker).commitNow()
            fragment.galleryView = null
        }

        /**
         * The emoticons under the input, in place of the keyboard. The emojicon library's
         * EmojiconsFragment is a support-library fragment, which the AndroidX chat window can't host:
         * the panel is the library's own grid and item layouts with its emoticons, and a tap types
         * one into the input as that fragment's input does.
         */
        @JvmStatic
        fun showEmoticons(fragment: Fragment, input: EditText) {
            KeyboardUtils.hideKeyboard(fragment.requireActivity())
            val emoticons = listOf(People.DATA, Nature.DATA, Objects.DATA, Places.DATA, Symbols.DATA).flatMap { it.asList() }
            val grid = fragment.layoutInflater.inflate(R.layout.emojicon_grid, null) as GridView
            grid.adapter = object : ArrayAdapter<Emojicon>(fragment.requireContext(), R.layout.emojicon_item, R.id.emojicon_icon, emoticons) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = super.getView(position, convertView, parent)
                        .also { it.findViewById<TextView>(R.id.emojicon_icon).text = emoticons[position].emoji }
            }
            grid.setOnItemClickListener { _, _, position, _ ->
                val start = maxOf(input.selectionStart, 0)
                val end = maxOf(input.selectionEnd, 0)
                input.text.replace(minOf(start, end), maxOf(start, end), emoticons[position].emoji)
            }
            val panel = fragment.requireView().findViewById<FrameLayout>(ViewIds.keyboardReplacement)
            panel.removeAllViews()
            panel.addView(grid)
            openPanel(fragment)
        }

        /** The panel under the input opens, 250 dp high, in place of the keyboard. */
        @JvmStatic
        fun openPanel(fragment: Fragment) {
            val panel = fragment.requireView().findViewById<View>(ViewIds.keyboardReplacement)
            panel.layoutParams.height = (fragment.resources.displayMetrics.density * 250).toInt()
            panel.requestLayout()
        }

        /** The panel under the input closes. */
        @JvmStatic
        fun cancelPhotoPicker(fragment: Fragment) {
            val panel = fragment.requireView().findViewById<View>(ViewIds.keyboardReplacement)
            panel.layoutParams.height = 0
            panel.requestLayout()
        }
    }
}
