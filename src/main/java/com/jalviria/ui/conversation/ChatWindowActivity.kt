package com.jalviria.ui.conversation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.elrelix.gallery.MultiImageSelectorActivity
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.jalviria.R
import com.jalviria.ui.chat.options.SettingsActivity
import com.jalviria.ui.main.MainActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.CallLauncher
import unnamed.BooleanCallback
import unnamed.CallType
import unnamed.ChatRealmRepository
import unnamed.ChatWindowFragment
import unnamed.ContactRepository
import unnamed.ConversationDetailsHolder
import unnamed.GroupChatFragment
import unnamed.GroupChatPresenter2
import unnamed.KeyboardUtils
import unnamed.MediaDispatcher
import unnamed.SelectedUser

/**
 * The chat screen of one conversation. It is opened with the extras its callers put:
 * "conversationId", "isSecureConversation", "messageId" (a message to show, from the search
 * screens), "message" (a draft for the input), "EXIT" (closes the screen, from closeChats()),
 * "contact" (a SelectedUser whose chat opens, from BroadcastManager's OPENCHAT),
 * "startAudioCall" / "startVideoCall" (a call to start, from the group members' menu).
 */
class ChatWindowActivity : AppCompatActivity(), BooleanCallback, ConversationDetailsHolder {

    var conversationId: String = ""
    var canGoBackToDashBoard = false
    var isSecureConversation = false
    var messageId: String? = null

    /** The stored details of the conversation shown; empty details until they are loaded. */
    override var conversationDetails: ConversationDetails = ConversationDetails()
    val chatInfo: ConversationDetails
        get() = conversationDetails
    private var detailsUpdates: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // closeChats() sends EXIT with CLEAR_TOP: the screen only closes.
        if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
            finish()
            return
        }
        setContentView(R.layout.activity_chat_window)
        setSupportActionBar(findViewById<Toolbar>(R.id.chatWindowToolbar))
        // Tapping the bar opens the conversation's details and options.
        findViewById<Toolbar>(R.id.chatWindowToolbar).setOnClickListener {
            startActivity(SettingsActivity.createIntent(this, conversationId, false)
                    .putExtra(EXTRA_IS_SECURE, isSecureConversation))
        }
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

    /**
     * Reads the extras and shows the conversation's messages in a new ChatWindowFragment (secret
     * chats: ChatPresenter sends secret messages only) or GroupChatFragment (every other chat, a
     * group's or one-to-one: GroupChatPresenter2 calls through CallLauncher.startIndividualCall).
     */
    private fun readIntent(intent: Intent) {
        val contact = intent.getParcelableExtra<SelectedUser>(EXTRA_CONTACT)
        if (intent.getStringExtra(EXTRA_CONVERSATION_ID) == null && contact != null) {
            openChatWith(contact, intent)
            return
        }
        conversationId = intent.getStringExtra(EXTRA_CONVERSATION_ID) ?: ""
        canGoBackToDashBoard = intent.getBooleanExtra(EXTRA_CAN_GO_BACK, false)
        messageId = intent.getStringExtra(EXTRA_MESSAGE_ID)
        conversationDetails = ChatRealmRepository.getConversationDetailsById(conversationId)
                ?: ChatRealmRepository.getConversationById(conversationId)?.let { ConversationDetails.mapFrom(it) }
                ?: ConversationDetails().also { it.id = conversationId }
        isSecureConversation = intent.getBooleanExtra(EXTRA_IS_SECURE, conversationDetails.isSecret)
        title = conversationDetails.name
        // The details and the bar's name follow the stored details, once stored and on each change (a rename).
        detailsUpdates?.dispose()
        detailsUpdates = ChatRealmRepository.getRealm().where(ConversationDetails::class.java).equalTo("id", conversationId)
                .findAll().asChangesetObservable().subscribe { stored -> stored.collection.firstOrNull()?.let {
                    conversationDetails = it
                    title = it.name
                } }
        supportFragmentManager.beginTransaction()
                .replace(R.id.chatWindowContainer, if (isSecureConversation) ChatWindowFragment() else GroupChatFragment())
                .commitNow()
        startRequestedCall(intent)
    }

    /**
     * Starts the call that the intent asks for as the chat's call buttons start one
     * (GroupChatPresenter2.attachMedia): with the audio and camera permissions, through CallLauncher.
     */
    private fun startRequestedCall(intent: Intent) {
        val callType = when {
            intent.getBooleanExtra(EXTRA_START_AUDIO_CALL, false) -> CallType.Audio
            intent.getBooleanExtra(EXTRA_START_VIDEO_CALL, false) -> CallType.Video
            else -> return
        }
        RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe({ granted -> if (granted) CallLauncher.startIndividualCall(conversationDetails, callType) },
                        { it.printStackTrace() })
    }

    /** The one-to-one conversation with the contact: the stored one, else the server's. */
    private fun openChatWith(contact: SelectedUser, intent: Intent) {
        val repository = ContactRepository()
        val stored = repository.getCachedConversationDetails(contact.userId)
        if (stored != null) {
            readIntent(intent.putExtra(EXTRA_CONVERSATION_ID, stored.id))
            return
        }
        repository.fetchConversationDetails(contact.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val details = response.body()?.conversationDetails
                    if (details != null && !isDestroyed) {
                        repository.saveConversationDetails(details)
                        readIntent(intent.putExtra(EXTRA_CONVERSATION_ID, details.id))
                    }
                }, { it.printStackTrace() })
    }

    /** The stored details again, after a send. */
    override fun refresh() {
        conversationDetails = ChatRealmRepository.getConversationDetailsById(conversationId) ?: conversationDetails
    }

    /** Something picked in the group chat's gallery panel, or nothing any more. */
    override fun onResult(hasInternet: Boolean) {
        (supportFragmentManager.findFragmentById(R.id.chatWindowContainer) as? GroupChatFragment)?.onKeyboardChanged(hasInternet)
    }

    /**
     * The multi-image picker that the gallery panel's grid button opens (request 10) hands back
     * the picked pictures' uris: each is found among the panel's media and sent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val chat = supportFragmentManager.findFragmentById(R.id.chatWindowContainer) as? GroupChatFragment
        if (requestCode == 10 && resultCode == RESULT_OK && chat != null) {
            for (uri in data?.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).orEmpty()) {
                chat.galleryView?.findMediaByUri(uri)?.let(MediaDispatcher(chat.presenter as GroupChatPresenter2)::accept)
            }
        }
    }

    override fun onDestroy() {
        detailsUpdates?.dispose()
        super.onDestroy()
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

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversationId"
        const val EXTRA_CAN_GO_BACK = "canGoBackToDashBoard"
        const val EXTRA_IS_SECURE = "isSecureConversation"
        const val EXTRA_MESSAGE_ID = "messageId"
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_EXIT = "EXIT"
        const val EXTRA_CREATING_SECRET = "creatingSecretConversation"
        const val EXTRA_CONTACT = "contact"
        const val EXTRA_START_AUDIO_CALL = "startAudioCall"
        const val EXTRA_START_VIDEO_CALL = "startVideoCall"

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
