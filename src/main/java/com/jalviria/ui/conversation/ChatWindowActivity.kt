package com.jalviria.ui.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message
import com.jalviria.R
import com.jalviria.ui.main.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ChatRealmRepository
import unnamed.ConversationMessageDefaults
import unnamed.LookupRequestMapper
import unnamed.Logger2
import unnamed.MessageEventsMapper
import unnamed.MessageHolder
import unnamed.MessengerTokenManager
import unnamed.ChatService
import unnamed.KeyboardUtils

/**
 * The chat screen of one conversation. It is opened with the extras its callers put:
 * "conversationId", "isSecureConversation", "messageId" (a message to show, from the search
 * screens), "message" (a draft for the input), "EXIT" (closes the screen, from closeChats()).
 */
class ChatWindowActivity : AppCompatActivity() {

    var conversationId: String = ""
    var canGoBackToDashBoard = false
    var isSecureConversation = false
    var messageId: String? = null

    /** The stored details of the conversation shown; empty details until they are loaded. */
    var conversationDetails: ConversationDetails = ConversationDetails()
    val chatInfo: ConversationDetails
        get() = conversationDetails

    private val messages = ArrayList<Message>()
    private val disposables = CompositeDisposable()
    private lateinit var adapter: MessagesAdapter
    private lateinit var rvMessages: RecyclerView
    private lateinit var etMessage: EditText
    private lateinit var tvEmpty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // closeChats() sends EXIT with CLEAR_TOP: the screen only closes.
        if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
            finish()
            return
        }
        setContentView(R.layout.activity_chat_window)
        setSupportActionBar(findViewById<Toolbar>(R.id.chatWindowToolbar))
        rvMessages = findViewById(R.id.rvChatWindowMessages)
        etMessage = findViewById(R.id.etChatWindowMessage)
        tvEmpty = findViewById(R.id.tvChatWindowEmpty)
        adapter = MessagesAdapter(messages)
        // Messages are stored newest first, so the list is laid out from the bottom.
        rvMessages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        rvMessages.adapter = adapter
        findViewById<Button>(R.id.btnChatWindowSend).setOnClickListener { sendMessage() }
        readIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
            finish()
            return
        }
        readIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** ChatService posts each stored incoming message for the open screens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageStored(holder: MessageHolder) {
        if (holder.message.conversationId.equals(conversationId, ignoreCase = true)) loadMessages()
    }

    override fun onResume() {
        super.onResume()
        if (!isFinishing) loadMessages()
    }

    private fun readIntent(intent: Intent) {
        conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID) ?: ""
        canGoBackToDashBoard = intent.getBooleanExtra(EXTRA_CAN_GO_BACK, false)
        messageId = intent.getStringExtra(EXTRA_MESSAGE_ID)
        conversationDetails = ChatRealmRepository.getConversationDetailsById(conversationId)
                ?: ConversationDetails().also { it.id = conversationId }
        isSecureConversation = intent.getBooleanExtra(EXTRA_IS_SECURE, conversationDetails.isSecret)
        title = conversationDetails.name
        intent.getStringExtra(EXTRA_MESSAGE)?.let { etMessage.setText(it) }
        loadMessages()
        if (conversationId.isNotEmpty()) loadHistory()
    }

    /**
     * Fetches the latest history of the conversation (40 messages), stores it with this
     * conversation's id and shows it, as ChatWindowRepository.loadMessagesFromApi does.
     */
    private fun loadHistory() {
        val id = conversationId
        disposables.add(MessengerTokenManager.getToken()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(LookupRequestMapper(id, null))
                .map(MessageEventsMapper)
                .concatMapIterable { it }
                .map(ConversationMessageDefaults(id, isSecureConversation))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ history ->
                    ChatRealmRepository.saveMessages(history)
                    if (id == conversationId) loadMessages()
                }, { e -> Logger2.error("ChatWindowActivity", "History not loaded: " + e.message) }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** Shows the stored messages of the conversation, and the message asked for, if any. */
    fun loadMessages() {
        messages.clear()
        if (conversationId.isNotEmpty())
            messages.addAll(ChatRealmRepository.getMessagesByConversation(conversationId))
        adapter.notifyDataSetChanged()
        tvEmpty.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
        val position = messages.indexOfFirst { it.id == messageId }
        if (position >= 0) rvMessages.scrollToPosition(position)
    }

    /** Sends the typed text through the chat service, which stores it and queues it for sending. */
    fun sendMessage() {
        val content = etMessage.text.toString().trim()
        // Whitespace-only input is not sent.
        if (content.isEmpty() || conversationId.isEmpty()) return
        val outgoingMessage = Message()
        outgoingMessage.id = UUID.randomUUID().toString()
        outgoingMessage.sentStatus = 1
        outgoingMessage.content = content
        outgoingMessage.chatUser = ChatUser.getMySender()
        outgoingMessage.clientMessageId = UUID.randomUUID().toString()
        outgoingMessage.conversationId = conversationId
        outgoingMessage.dateCreated = System.currentTimeMillis()
        outgoingMessage.isSecure = isSecureConversation
        ChatService.getInstance(applicationContext).sendMessage(outgoingMessage)
        etMessage.setText("")
        messageId = null
        loadMessages()
        rvMessages.scrollToPosition(0)
    }

    override fun onBackPressed() {
        // Opened with canGoBackToDashBoard (the search screens), back leads to the main screen.
        if (canGoBackToDashBoard) {
            KeyboardUtils.hideKeyboard(this)
            startActivity(Intent(this, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        } else {
            super.onBackPressed()
        }
    }

    private class MessagesAdapter(private val items: List<Message>) :
            RecyclerView.Adapter<MessagesAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val tvSender: TextView = view.findViewById(R.id.tvChatWindowSender)
            val tvContent: TextView = view.findViewById(R.id.tvChatWindowContent)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
                Holder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.listitem_chat_window_message, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = items[position]
            holder.tvSender.text = message.chatUser?.displayName ?: ""
            holder.tvContent.text = message.content ?: ""
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversationId"
        const val EXTRA_CAN_GO_BACK = "canGoBackToDashBoard"
        const val EXTRA_IS_SECURE = "isSecureConversation"
        const val EXTRA_MESSAGE_ID = "messageId"
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_EXIT = "EXIT"
        const val EXTRA_CREATING_SECRET = "creatingSecretConversation"

        /**
         * The intent for a conversation's chat screen. It brings an already running chat window
         * to the front instead of stacking a new one.
         */
        @JvmStatic
        fun createIntent(context: Context?, canGoBackToDashBoard: Boolean, conversationId: String?): Intent {
            val intent = Intent(context, ChatWindowActivity::class.java)
            intent.putExtra(EXTRA_CONVERSATION_ID, conversationId)
            intent.putExtra(EXTRA_CAN_GO_BACK, canGoBackToDashBoard)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context?, canGoBackToDashBoard: Boolean, conversationId: String?,
                         isSecret: Boolean): Intent =
                createIntent(context, canGoBackToDashBoard, conversationId)
                        .putExtra(EXTRA_IS_SECURE, isSecret)

        /** Opens the chat at the message with messageId. */
        @JvmStatic
        fun createIntent(context: Context?, canGoBackToDashBoard: Boolean, conversationId: String?,
                         messageId: String?, isSecure: Boolean): Intent =
                createIntent(context, canGoBackToDashBoard, conversationId, isSecure)
                        .putExtra(EXTRA_MESSAGE_ID, messageId)

        @JvmStatic
        fun newIntent(context: Context?, canGoBackToDashBoard: Boolean, conversationId: String?): Intent =
                createIntent(context, canGoBackToDashBoard, conversationId)

        @JvmStatic
        fun newIntent(context: Context?, canGoBackToDashBoard: Boolean, conversationId: String?,
                      isSecret: Boolean): Intent =
                createIntent(context, canGoBackToDashBoard, conversationId, isSecret)

        /** ConversationOptionsFragment passes whether a secret conversation is being created. */
        @JvmStatic
        fun newIntent(context: Context?, canGoBackToDashBoard: Boolean, conversationId: String?,
                      isSecret: Boolean, creatingSecretConversation: Boolean): Intent =
                newIntent(context, canGoBackToDashBoard, conversationId, isSecret)
                        .putExtra(EXTRA_CREATING_SECRET, creatingSecretConversation)

        @JvmStatic
        fun newIntent(context: Context?, canGoBackToDashBoard: Boolean, conversationId: String?,
                      messageId: String?, isSecure: Boolean): Intent =
                createIntent(context, canGoBackToDashBoard, conversationId, messageId, isSecure)

        @JvmStatic
        fun getChatWindowIntentFor(context: Context?, canGoBackToDashBoard: Boolean,
                                   conversationId: String?): Intent =
                createIntent(context, canGoBackToDashBoard, conversationId)

        @JvmStatic
        fun getChatWindowIntentFor(context: Context?, canGoBackToDashBoard: Boolean,
                                   conversationId: String?, messageId: String?, isSecure: Boolean): Intent =
                createIntent(context, canGoBackToDashBoard, conversationId, messageId, isSecure)
    }
}
