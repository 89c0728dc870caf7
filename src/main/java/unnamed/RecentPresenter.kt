/*
 * Drives a screen that lists recent conversations and broadcasts. It loads conversations from
 * repositories on the IO scheduler and hands the results to the view on the injected main
 * scheduler. It also acts on menu choices for pinning, read state, deletion and broadcast actions.
 * After the first successful load it checks the device mailbox, registering the device if that
 * fails, and then pulls end-to-end encrypted mails and routes each one by header type. Group mails
 * that arrive before their session key is stored are held in a pending map and replayed when a
 * session mail for the same conversation and device is handled.
 */
package unnamed

import android.text.TextUtils
import android.util.ArrayMap

import com.jalviria.application.JalviRiaApplication
import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.request.ClearHistoryRequest
import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.Device
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.e2ee.response.MailCipherText
import com.elrelix.chat_implementation.models.e2ee.response.MailHeader
import com.elrelix.chat_implementation.models.e2ee.response.MailSender
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message
import com.elrelix.models.Broadcast

import java.util.Calendar

import org.json.JSONObject
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress

/**
 * Repository calls switch to mainScheduler for their callbacks. The device, mailbox and session
 * chains use AndroidSchedulers.mainThread() directly instead.
 */
class RecentPresenter(
    private val view: RecentView,
    private val broadcastsRepository: BroadcastSender,
    private val recentRepository: ConversationRepository,
    private val mainScheduler: Scheduler
) : ConversationActionsListener {
    /**
     * Subscriptions added here are cancelled by stop(). clear() leaves the container usable, so a
     * later start() can add new subscriptions to it.
     */
    val disposables = CompositeDisposable()

    // Encrypted mails that arrived before their group session key, keyed by "conversationId:deviceId"
    private val pendingMessages = ArrayMap<String, MutableList<Mail>>()

    /**
     * Only asks the view to redraw. No repository call is made, so the data is not reloaded.
     */
    override fun reload() {
        view.refreshList()
    }

    /**
     * Loads the first page, because a null cursor means no "before" bound. Mail sync starts only
     * from the success branch, so a failed load never syncs encrypted mail.
     */
    fun loadConversations() {
        view.showLoading()
        disposables.add(
            recentRepository.getConversationsByUserId(null)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(
                    { conversations ->
                        view.setConversations(conversations)
                        // Runs after setConversations, so the empty-state decision matches the
                        // list the view has just received.
                        onConversationsLoaded(conversations)
                        view.hideLoading()
                        // Called last, so the mailbox check and the mail processing it triggers
                        // run only once the list is shown.
                        syncConversations()
                    },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * True when the broadcast's owner id equals the logged-in profile id. That choice decides
     * which options menu showBroadcastOptions builds.
     */
    private fun isOwnBroadcast(broadcast: Broadcast): Boolean {
        return broadcast.idUser == ChatApplication.getInstance().profileUserId
    }

    private fun shareBroadcastLink(broadcast: Broadcast) {
        // The link is built from the app base URL, the lower-cased friendly URL, "/live/" and the
        // broadcast id. For example, friendlyURL "MyShow" and id 7 give baseUrl + "myshow/live/7".
        val link = ChatApplication.getInstance().baseUrl + broadcast.friendlyURL.toLowerCase() + "/live/" + broadcast.id
        view.showShareLink(link)
    }

    override fun stop() {
        disposables.clear()
    }

    /**
     * Fetches mailbox mails and flattens each list into single mails. Because observeOn comes
     * before flatMapIterable, every handler runs on mainScheduler. The success callback fires once
     * per mail, not once per list.
     */
    private fun loadRecentConversations() {
        view.showLoading()
        disposables.add(
            recentRepository.getMails()
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .flatMapIterable { mails: List<Mail> -> mails }
                .map { mail ->
                    when (mail.header!!.typeId) {
                        // Header type 0 is a new message, 1 is a delete, 2 clears the local
                        // conversation and 3 sets up a session. Other types fall through and are
                        // skipped. A mail with no header throws on the !!, which ends the stream
                        // in the error callback.
                        0 -> handleNewMail(mail)
                        1 -> handleDeleteMail(mail)
                        2 -> ChatRealmRepository.clearConversation(mail.header!!.conversationId)
                        3 -> handleSessionMail(mail)
                    }
                }
                .subscribe(
                    { view.hideLoading() },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * After a successful registration the mail fetch is retried. A failure is only logged, and the
     * view is not told about it.
     */
    private fun registerDevice() {
        disposables.add(
            DeviceRegistrationManager.registerDevice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { loadRecentConversations() },
                    { throwable -> Logger.error("registerDevice()", throwable.message) })
        )
    }

    /**
     * The mailbox response body is ignored; only success or failure matters. Success goes straight
     * to the mail fetch. Any error, whatever its cause, registers the device first, and
     * registration then runs the fetch.
     */
    private fun syncConversations() {
        disposables.add(
            ServiceFactory.getApiService().getDeviceMailbox(SessionPreferences.getE2eeDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { loadRecentConversations() },
                    { registerDevice() })
        )
    }

    /**
     * Reads the broadcastState flag directly. True counts as live for the menu and click routing
     * below.
     */
    fun isBroadcastLive(broadcast: Broadcast): Boolean {
        return broadcast.broadcastState
    }

    /**
     * Any unread count above zero marks the conversation read; zero marks it unread. The analytics
     * event is sent at once, before the request finishes.
     */
    private fun toggleReadState(conversation: Conversation) {
        if (conversation.unreadMessagesCount > 0) {
            markConversationRead(conversation)
            (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("recenttab_markasread")
        } else {
            markConversationUnread(conversation)
            (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("recenttab_markasunread")
        }
    }

    /**
     * There is no subscribeOn or observeOn, so both callbacks run on whatever thread the
     * repository stream emits on.
     */
    fun loadConversationList() {
        view.showLoading()
        disposables.add(recentRepository.getConversations()
            .subscribe(
                { conversations -> view.setItems(conversations) },
                { throwable ->
                    view.showError(throwable.message)
                    view.hideLoading()
                }))
    }

    /**
     * The presenter does not change the conversation's fields itself. It passes the same object
     * back to the view after the repository call, and scrolls to the top so the newly pinned item
     * is visible.
     */
    fun pinConversation(conversation: Conversation) {
        view.showLoading()
        disposables.add(
            recentRepository.pinConversation(conversation.id, true)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        view.updateItem(conversation)
                        view.scrollToTop()
                        view.hideLoading()
                    },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * Same request as pinning, with the flag set to false. The list does not scroll, because the
     * item leaves the pinned area rather than entering it.
     */
    fun unpinConversation(conversation: Conversation) {
        view.showLoading()
        disposables.add(
            recentRepository.pinConversation(conversation.id, false)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        view.updateItem(conversation)
                        view.hideLoading()
                    },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * Sends markRead with true for the conversation id. The view receives the unchanged
     * conversation object once the call succeeds.
     */
    fun markConversationRead(conversation: Conversation) {
        view.showLoading()
        disposables.add(
            recentRepository.markRead(conversation.id, true)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        view.updateItem(conversation)
                        view.hideLoading()
                    },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * Same call as markConversationRead, with false to flag the conversation as unread again.
     */
    fun markConversationUnread(conversation: Conversation) {
        view.showLoading()
        disposables.add(
            recentRepository.markRead(conversation.id, false)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        view.updateItem(conversation)
                        view.hideLoading()
                    },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * Picks the action from the conversation's current isPinned state and records the matching
     * analytics event.
     */
    private fun togglePin(conversation: Conversation) {
        if (conversation.isPinned) {
            unpinConversation(conversation)
            (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("recenttab_unpinconversation")
        } else {
            pinConversation(conversation)
            (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("recenttab_pinconversation")
        }
    }

    /**
     * Because && binds tighter than ||, this is true for an empty list or for exactly one
     * conversation whose typeId is 2. For example, [typeId 2] gives true, while [typeId 0] or any
     * two-item list gives false.
     */
    private fun isEmptyOrSingleDirect(conversations: List<Conversation>): Boolean {
        return conversations.isEmpty() || conversations.size == 1 && conversations[0].typeId == 2
    }

    /**
     * Only asks for confirmation. The deletion itself happens in deleteConversation once the view
     * calls back. The nullable cast with ?. skips the event when there is no application instance.
     */
    fun confirmDeleteConversation(conversation: Conversation) {
        view.showDeleteConfirmation(conversation)
        (ChatApplication.getInstance() as JalviRiaApplication?)?.trackEvent("recenttab_deleteconversation")
    }

    /**
     * Replays mails parked under a "conversationId:deviceId" key once that key's session exists.
     * Each mail goes through the same type dispatch as loadRecentConversations.
     */
    private fun processQueuedMessages(conversationIdDeviceId: String) {
        val enqueuedMessages = pendingMessages[conversationIdDeviceId]
        if (enqueuedMessages != null) {
            Logger.info(
                "Chat_SocketIO",
                "Got a session key -> $conversationIdDeviceId. Process queued messages, queue size -> " + enqueuedMessages.size
            )
            // The comparator subtracts o1 from o2, which sorts by cipher counter in descending
            // order. For example, counters 3, 5, 4 become 5, 4, 3. A single mail skips the sort.
            if (enqueuedMessages.size > 1) enqueuedMessages.sortWith { o1, o2 -> o2.cipherText!!.counter!! - o1.cipherText!!.counter!! }
            for (mail in enqueuedMessages) {
                when (mail.header!!.typeId) {
                    0 -> handleNewMail(mail)
                    1 -> handleDeleteMail(mail)
                    // Type 2 is a clear-history mail.
                    2 -> ChatRealmRepository.clearConversation(mail.header!!.conversationId)
                    3 -> handleSessionMail(mail)
                    else -> {}
                }
            }
        }
        // The key is dropped whether or not a queue existed, so each queue is replayed at most
        // once by this call.
        pendingMessages.remove(conversationIdDeviceId)
    }

    /**
     * A successful response removes the conversation from the local repository. Otherwise the
     * error body is read as JSON and its message is shown. errorBody() is assumed present on
     * failure because of the !!.
     */
    private fun onDeleteResponse(response: Response<ResponseBody>, conversationId: String) {
        if (response.isSuccessful()) {
            Logger.info("TAG", "Conversations deleted")
            recentRepository.removeConversation(conversationId)
            view.hideLoading()
        } else {
            val error = parseErrorMessage(response.errorBody()!!.string())
            Logger.error("TAG", "Failed to delete conversation server issue $error")
            view.showError(error)
            view.hideLoading()
        }
    }

    /**
     * Used for secret conversations whose typeId is not 0. It encrypts one ClearHistoryRequest
     * with the conversation's local group session, which is created if missing. The request is
     * sent with a single recipient: the logged-in user with object type 0. The outer subscription
     * has no scheduler switch, so encryption runs on the thread the session store emits on.
     */
    private fun clearHistory(conversationId: String) {
        val groupSessionStore = GroupSessionStore()
        val messageRecipients = listOf(
            SimpleObject(SessionPreferences.getLoggedUserId().toString(), 0)
        )
        val request = ClearHistoryRequest(conversationId)
        val encryptedMessages = ArrayList<String>()
        disposables.add(
            groupSessionStore.getOrCreateLocalGroupSession(request.conversationId).subscribe(
                { groupSession ->
                    encryptedMessages.add(groupSessionStore.encrypt(groupSession, request))
                    // The server call is nested inside the session callback because it needs the
                    // encrypted payload. It is added to disposables too, so stop() cancels it.
                    disposables.add(
                        recentRepository.clearHistory(conversationId, messageRecipients, encryptedMessages)
                            .subscribeOn(Schedulers.io())
                            .observeOn(mainScheduler)
                            .subscribe(
                                { response -> onDeleteResponse(response, conversationId) },
                                { throwable ->
                                    view.showError(throwable.message)
                                    view.hideLoading()
                                })
                    )
                },
                { throwable ->
                    view.showError(throwable.message)
                    view.hideLoading()
                })
        )
    }

    /**
     * Builds one pairwise-encrypted clear-history mail for each of the logged-in user's devices.
     * Each mail is encrypted with a libsignal SessionCipher for the address made of the user id
     * and the device id. An empty device list gives a request with no entries.
     */
    private fun buildClearHistoryRequests(devices: List<Device>, request: ClearHistoryRequest): MultipleDeviceInsertMailRequest {
        val multipleDeviceInsertMailRequest = MultipleDeviceInsertMailRequest()
        val preKeyDatabaseStore = PreKeyDatabaseStore()
        val signedPreKeyStore = SignedPreKeyStoreImpl()
        val identityKeyStore = PreferencesIdentityKeyStore()
        val sessionStore = SignedPreKeyStore2()
        // A single store adapter is shared by every cipher in the loop. All devices therefore read
        // and update the same key and session stores.
        val storeAdapter = SignalStoreAdapter(
            preKeyDatabaseStore,
            signedPreKeyStore,
            identityKeyStore,
            sessionStore
        )
        for (device in devices) {
            val address = SignalProtocolAddress(
                SessionPreferences.getLoggedUserId().toString(),
                device.id
            )
            val sessionCipher = SessionCipher(storeAdapter, address)
            // The plaintext is the request serialized by Gson and passed through JSONObject. It is
            // identical for every device; only the cipher and the target device id change.
            val jsonString = Gson().toJson(request)
            val text = JSONObject(jsonString).toString()
            val encryptedMessage = sessionCipher.encrypt(text.toByteArray(Charsets.UTF_8))
            val mailSender = MailSender(
                SessionPreferences.getE2eeDeviceId(),
                ChatApplication.getInstance().profileUserId.toString(), 0
            )
            // Header type 2 matches the clear-history branch that loadRecentConversations and
            // processQueuedMessages apply on receiving devices.
            val mailHeader = MailHeader(2, request.conversationId)
            // Keeps the libsignal message type next to the Base64 of the serialized ciphertext,
            // because the receiver needs both to decrypt.
            val mailCipherText = MailCipherText(
                encryptedMessage.type,
                Base64Util.toString(encryptedMessage.serialize())
            )
            val mail = Mail("", mailSender, mailHeader, mailCipherText, Calendar.getInstance().timeInMillis)
            val insertMailRequest = InsertMailRequest(mail, device.id)
            multipleDeviceInsertMailRequest.mailRequests.add(insertMailRequest)
        }
        return multipleDeviceInsertMailRequest
    }

    /**
     * Starts both loaders. The flat list is requested first, then the paged conversations that
     * lead on to mail sync.
     */
    override fun start() {
        loadConversationList()
        loadConversations()
    }

    /**
     * Appends an older page below the given cursor. Errors call hideLoading, not a separate hide
     * for the load-more indicator.
     */
    override fun loadMoreConversations(before: Long) {
        view.showLoadingMore()
        disposables.add(
            recentRepository.getConversationsByUserId(before)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(
                    { conversations -> view.addConversations(conversations) },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * Going by the code, the broadcaster's own broadcasts get showBroadcastMemberMenu, which may
     * offer deletion. All others get showBroadcastOwnerMenu, which offers sharing and the
     * broadcaster's profile.
     */
    override fun showBroadcastOptions(broadcast: Broadcast) {
        if (isOwnBroadcast(broadcast)) showBroadcastMemberMenu(broadcast) else showBroadcastOwnerMenu(broadcast)
    }

    /**
     * Options are matched by their exact label text, so these strings must equal the labels built
     * in the menu methods. Any other label, including "View … profile", opens a conversation with
     * the broadcaster's user id.
     */
    override fun onBroadcastOptionSelected(broadcast: Broadcast, optionClicked: String) {
        when (optionClicked) {
            "Share Broadcast Link" -> {
                shareBroadcastLink(broadcast)
                (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("recenttab_sharebroadcast")
            }
            "Delete Broadcast" -> {
                confirmDeleteBroadcast(broadcast)
            }
            else -> {
                openConversationById(broadcast.idUser)
                (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("recenttab_viewbroadcasterprofile")
            }
        }
    }

    /**
     * Toggles the empty-state view using the rule in isEmptyOrSingleDirect.
     */
    private fun onConversationsLoaded(conversations: List<Conversation>) {
        if (isEmptyOrSingleDirect(conversations)) {
            view.showEmptyState()
        } else {
            view.hideEmptyState()
        }
    }

    /**
     * Completes decrypted messages with their sender and conversation data and stores them
     */
    private fun decryptAndDispatch(mail: Mail, flowable: Flowable<Message>) {
        // Stamps each decrypted message with the mail's conversation id, then resolves its sender
        // and updates the local conversation's last activity before saving. A message whose sender
        // can't be resolved never reaches saveMessage.
        flowable
            .map { message -> message.apply { conversationId = mail.header!!.conversationId!! } }
            .flatMap { message -> resolveSender(message) }
            .flatMap { message -> resolveConversation(message) }
            .subscribe({ message -> ChatRealmRepository.saveMessage(message) }, { throwable -> throwable.printStackTrace() })
    }

    /**
     * Applies the decrypted delete requests
     */
    private fun sendDeleteRequests(flowable: Flowable<DeleteMailRequest>) {
        // Each decrypted request deletes one stored message, found by message id within its
        // conversation.
        flowable
            .subscribe(
                { request -> ChatRealmRepository.deleteMessage(request.messageId, request.conversationId) },
                { throwable ->
                    view.showError(throwable.message)
                    view.hideLoading()
                })
    }

    /**
     * For encryption type 0 (pairwise), a session with the sender's device is set up if needed
     * before decrypting. Any other type is treated as a group mail, which needs the group session
     * stored under "conversationId:deviceId".
     */
    private fun handleDeleteMail(mail: Mail) {
        var groupSession: GroupSession? = null
        if (mail.header!!.encryptionTypeId == 0) {
            SessionManager().createSessionIfNeeded(
                DeviceId(
                    mail.sender!!.deviceId,
                    SimpleObject(
                        mail.sender!!.objectId,
                        mail.sender!!.objectTypeId
                    )
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .map { SecureMailDecryptor.decryptDeleteSecureMessages(mail).map { it!! } }
                .map { requests -> sendDeleteRequests(requests) }
                .subscribe({ }, { throwable -> throwable.printStackTrace() })
        } else {
            // For example, conversation "c1" and sender device 4 give "c1:4". This must match the
            // key handleSessionMail builds, or queued mails are never replayed.
            val groupId = StringBuilder()
                .append(mail.header!!.conversationId)
                .append(":")
                .append(mail.sender!!.deviceId)
                .toString()

            // A mail naming a session id is only decrypted once that session is known locally
            if (!TextUtils.isEmpty(mail.header!!.sessionId)) {
                // When the header names a session id, the stored group session is looked up only
                // if a session with that id is already known. Otherwise the mail is queued.
                val session =
                    ChatRealmRepository.getGroupSessionBySessionId(mail.header!!.sessionId!!)
                if (session != null) {
                    groupSession = ChatRealmRepository.getGroupSessionByPrimaryKey(
                        groupId
                    )
                }
            } else {
                groupSession = ChatRealmRepository.getGroupSessionByPrimaryKey(
                    groupId
                )
            }
            if (groupSession != null) {
                sendDeleteRequests(
                    GroupCipher.decryptGroupSecureMessages(
                        DeleteMailRequest::class.java,
                        mail
                    )
                )
            } else {
                Logger.info(
                    "Chat_SocketIO",
                    "Got a delete encrypted message on a group without session key, add it to queue"
                )
                // Appends to an existing queue, or starts a one-item list. The put below is what
                // stores a newly created list.
                var mailQueue = pendingMessages[groupId]
                mailQueue = if (mailQueue != null) {
                    mailQueue.add(mail)
                    mailQueue
                } else mutableListOf(mail)
                pendingMessages[groupId] = mailQueue
            }
        }
    }

    /**
     * Same routing as handleDeleteMail, but the decrypted payload is Message. Decrypted messages
     * go to decryptAndDispatch to be completed and saved.
     */
    private fun handleNewMail(mail: Mail) {
        var senderKey: GroupSession? = null
        if (mail.header!!.encryptionTypeId == 0) {
            SessionManager().createSessionIfNeeded(
                DeviceId(
                    mail.sender!!.deviceId,
                    SimpleObject(
                        mail.sender!!.objectId,
                        mail.sender!!.objectTypeId
                    )
                )
            )
                .map { SecureMailDecryptor.decryptSecureMessages(mail) }
                .subscribe({ messages -> decryptAndDispatch(mail, messages) }, { throwable -> throwable.printStackTrace() })
        } else {
            // Built with the same "conversationId:deviceId" format as in handleDeleteMail, so both
            // mail types share one pending queue per key.
            val groupId =
                mail.header!!.conversationId.toString() + ":" + mail.sender!!.deviceId

            // A mail naming a session id is only decrypted once that session is known locally
            if (!TextUtils.isEmpty(mail.header!!.sessionId)) {
                val session =
                    ChatRealmRepository.getGroupSessionBySessionId(mail.header!!.sessionId!!)
                if (session != null) {
                    senderKey = ChatRealmRepository.getGroupSessionByPrimaryKey(
                        groupId
                    )
                }
            } else {
                senderKey = ChatRealmRepository.getGroupSessionByPrimaryKey(
                    groupId
                )
            }
            if (senderKey != null) {
                decryptAndDispatch(
                    mail,
                    GroupCipher.decryptGroupSecureMessages(
                        Message::class.java,
                        mail
                    )
                )
            } else {
                Logger.info(
                    "Chat_SocketIO",
                    "Got encrypted message on a group without session key, add it to queue"
                )
                var mailQueue = pendingMessages[groupId]
                mailQueue = if (mailQueue != null) {
                    mailQueue.add(mail)
                    mailQueue
                } else mutableListOf(mail)
                pendingMessages[groupId] = mailQueue
            }
        }
    }

    /**
     * Sets up a session with the sender and then processes the mails queued for it
     */
    private fun handleSessionMail(mail: Mail) {
        // Integer.valueOf throws NumberFormatException on a non-numeric objectId. That happens
        // inside the dispatch map of loadRecentConversations and ends that stream. Once the
        // session exists, the queue for this mail's conversation and sender device is replayed on
        // the main thread.
        disposables.add(
            SessionManager().createSession(Integer.valueOf(mail.sender!!.objectId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { mail }
                .subscribe(
                    { sessionMail ->
                        processQueuedMessages(sessionMail.header!!.conversationId + ":" + sessionMail.sender!!.deviceId)
                    },
                    Throwable::printStackTrace
                ))
    }

    /**
     * The profile label contains the broadcast name with HTML entities unescaped. It matches no
     * fixed label, so selecting it takes the profile branch of onBroadcastOptionSelected.
     */
    private fun showBroadcastOwnerMenu(broadcast: Broadcast) {
        view.showOptions(
            broadcast,
            arrayOf(
                "Share Broadcast Link",
                "View " + HtmlUtils.unescapeHtmlEntities(broadcast.name) + " profile"
            )
        )
    }

    /**
     * Deletion is offered only when the broadcast is neither live nor a presenter broadcast;
     * otherwise only sharing is offered.
     */
    private fun showBroadcastMemberMenu(broadcast: Broadcast) {
        if (!isBroadcastLive(broadcast) && !hasPresenter(broadcast)) {
            view.showOptions(broadcast, arrayOf("Share Broadcast Link", "Delete Broadcast"))
        } else {
            view.showOptions(broadcast, arrayOf("Share Broadcast Link"))
        }
    }

    /**
     * A plain substring test on the raw JSON text. Any occurrence of "presenter", whether as a key
     * or inside a value, counts.
     */
    fun hasPresenter(broadcast: Broadcast): Boolean {
        return broadcast.broadcastInfoJson.contains("presenter")
    }

    private fun confirmDeleteBroadcast(broadcast: Broadcast) {
        view.showDeleteConfirmation(broadcast)
    }

    /**
     * Checked in order: live first, then presenter, then recorded. A live broadcast with a
     * presenter therefore opens as live.
     */
    override fun onBroadcastClicked(broadcast: Broadcast) {
        if (isBroadcastLive(broadcast)) {
            view.openLiveBroadcast(broadcast)
        } else if (hasPresenter(broadcast)) {
            view.openPresenterBroadcast(broadcast)
        } else {
            view.openRecordedBroadcast(broadcast)
        }
    }

    /**
     * On success the broadcast is passed to publish as well, then removed from the list. The list
     * is left unchanged if the first call fails.
     */
    override fun deleteBroadcast(broadcast: Broadcast) {
        view.showLoading()
        disposables.add(
            broadcastsRepository.publishForResult(broadcast)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        broadcastsRepository.publish(broadcast)
                        view.removeItem(broadcast)
                        view.hideLoading()
                    },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * A secret conversation opens only when end-to-end encryption is enabled in preferences;
     * otherwise an error is shown and nothing opens.
     */
    override fun openConversation(conversation: Conversation) {
        if (conversation.isSecret) {
            if (SessionPreferences.isEndToEndEncryptionEnabled()) {
                view.openSecretConversation(conversation.id)
            } else {
                view.showError("You haven't enabled End-to-end encryption in the Settings.")
            }
        } else {
            view.openConversation(conversation.id)
        }
    }

    /**
     * Uses the cached user only when it has a display name. Otherwise it gets a token, fetches the
     * sender as object type 0 from the API and sets it on the message back on the main thread.
     */
    private fun resolveSender(message: Message): Flowable<Message> {
        val internalChatUser: ChatUser? = ChatRealmRepository.getChatUserById(
            message.chatUser!!.objectId
        )
        return if (internalChatUser?.displayName == null) {
            TokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap { ServiceFactory.getApiService().fetchObject(0, message.chatUser!!.objectId) }
                .map { response -> response.body()!!.chatUser }
                .observeOn(AndroidSchedulers.mainThread())
                .map { chatUser -> message.apply { this.chatUser = chatUser } }
                .filter { it.chatUser != null }
                .doOnError { Logger.error("ChatWindowRepository", "Failed to load sender: ${it.localizedMessage}") }
        } else {
            Logger.info("ChatWindowRepository", "Set Sender from cache")
            message.chatUser = internalChatUser
            Flowable.just(message)
        }
    }

    /**
     * Copies the message's id, content, time and type into the local conversation's last activity
     * inside a Realm transaction. Null content is stored as an empty string. The message is
     * emitted unchanged even when there is no local conversation.
     */
    private fun resolveConversation(message: Message): Flowable<Message> {
        val localConversation = ChatRealmRepository.getConversationById(message.conversationId)
        if (localConversation != null) {
            ChatRealmRepository.getRealm().executeTransaction { localConversation.lastActivity?.apply { id = message.id; content = message.content ?: ""; time = message.dateCreated; typeId = message.typeId } }
        }
        return Flowable.just(message)
    }

    /**
     * JSONObject and getString throw JSONException if the body is not valid JSON or has no
     * "message" field.
     */
    private fun parseErrorMessage(errorResponse: String): String {
        val jsonObject = JSONObject(errorResponse)
        return jsonObject.getString("message")
    }

    /**
     * The option order must match the position indices in onConversationOptionSelected. The first
     * two labels reflect the conversation's current pin and read state.
     */
    override fun showConversationOptions(conversation: Conversation) {
        view.showOptions(
            conversation,
            arrayOf(
                if (conversation.isPinned) "Unpin Conversation" else "Pin Conversation",
                if (conversation.unreadMessagesCount > 0) "Mark as Read" else "Mark as Unread",
                "Delete Conversation"
            )
        )
    }

    /**
     * Sends a clear-history request to the user's own devices and then deletes the conversation
     */
    private fun deleteSecretConversation(conversationId: String) {
        // Used for secret conversations with typeId 0. A non-successful device response becomes an
        // IllegalStateException and reaches the error callback. Because observeOn comes before the
        // maps, the per-device encryption runs on mainScheduler. The conversation is cleared on
        // the server only after the mails are inserted.
        disposables.add(
            recentRepository.getDevices()
                .observeOn(mainScheduler)
                .map { response -> if (response.isSuccessful()) response else throw IllegalStateException(response.message()) }
                .map { response -> response.body()!!.devices }
                .map { devices: List<Device> -> buildClearHistoryRequests(devices, ClearHistoryRequest(conversationId)) }
                .flatMap { request -> recentRepository.insertMails2(request) }
                .flatMap { recentRepository.clearConversation(conversationId) }
                .observeOn(mainScheduler)
                .subscribe(
                    { response -> onDeleteResponse(response, conversationId) },
                    { throwable ->
                        view.showError(throwable.message)
                        view.hideLoading()
                    })
        )
    }

    /**
     * Positions 0, 1 and 2 follow the option order from showConversationOptions; any other
     * position is ignored.
     */
    override fun onConversationOptionSelected(conversation: Conversation, position: Int) {
        when (position) {
            0 -> togglePin(conversation)
            1 -> toggleReadState(conversation)
            2 -> confirmDeleteConversation(conversation)
        }
    }

    /**
     * The argument is a contact's user id, not a conversation id. Local conversation details are
     * used when present; otherwise they are fetched from the server.
     */
    fun openConversationById(userId: Int) {
        view.showLoading()
        val details: ConversationDetails? = ChatRealmRepository.getConversationDetailsByContactId(userId)
        if (details != null) {
            view.showConversation(details.id)
            view.hideLoading()
        } else {
            disposables.add(
                recentRepository.getUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainScheduler)
                    .subscribe(
                        { conversationDetails ->
                            view.showConversation(conversationDetails.body()!!.conversationDetails!!.id)
                            view.hideLoading()
                        },
                        { throwable ->
                            view.showError(throwable.message)
                            view.hideLoading()
                        })
            )
        }
    }

    /**
     * Loading is shown once here. Every path hides it, either in onDeleteResponse or in its error
     * callback. Non-secret conversations are cleared on the server directly; secret ones branch on
     * typeId.
     */
    override fun deleteConversation(conversation: Conversation) {
        view.showLoading()
        if (!conversation.isSecret) {
            disposables.add(
                recentRepository.clearConversation(conversation.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainScheduler)
                    .subscribe(
                        { response -> onDeleteResponse(response, conversation.id) },
                        { throwable ->
                            view.showError(throwable.message)
                            view.hideLoading()
                        })
            )
        } else if (conversation.typeId == 0) {
            deleteSecretConversation(conversation.id)
        } else {
            clearHistory(conversation.id)
        }
    }
}
