/*
 * Drives a chat screen. The view calls in through ChatActionCallbacks, and the presenter answers
 * by updating the view, saving to ChatRealmRepository, posting EventBus events or starting RxJava
 * chains that report to consumer objects given this presenter. Most sending, media and call
 * actions first pass checkCanSend, which reads the contact's block flags, and many then request
 * Android permissions through RxPermissions. Most chains join one CompositeDisposable that stop()
 * clears. showItem stores linkPreview2, and the next setPositionWithLabel attaches and resets it.
 * sendMailRequests encrypts a DeleteMailRequest for each device with libsignal and posts the
 * batch.
 */
package unnamed

import android.Manifest
import android.net.Uri
import android.text.Spanned
import android.text.TextUtils
import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.e2ee.response.MailCipherText
import com.elrelix.chat_implementation.models.e2ee.response.MailHeader
import com.elrelix.chat_implementation.models.e2ee.response.MailSender
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Link
import com.elrelix.chat_implementation.models.messages.Message
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.protocol.CiphertextMessage

/**
 * view is read at call time, not cached, so conversationDetails and its contact are always the
 * view's current ones; several methods use contact!! and throw if it is still null.
 */
class ChatPresenter(
    var view: ChatViewContract,
    var repository: ChatWindowRepository,
    private val rxPermissions: RxPermissions,
    private val uploadAttachmentHelper: AttachmentFactory
) : ChatActionCallbacks {
    /**
     * stop() calls clear(), which disposes the current subscriptions but keeps the container open
     * for later adds. The chains in markAsRead, sendMailRequest and the permission requests are
     * never added here, so stop() does not end them.
     */
    private val disposables = CompositeDisposable()

    override fun shareMessage(message: Message) {
        view.copyMessage(message)
    }

    /**
     * The index is a menu position: 0 stars the message, 1 runs retryMessage2, and 2 opens a
     * Signal session through startSession; any other index does nothing.
     */
    override fun retryMessageAt(message: Message, i: Int) {
        when (i) {
            0 -> showOptions(message)
            1 -> retryMessage2(message)
            2 -> startSession(message)
        }
    }

    override fun showMessageAt(message: Message, i: Int) {
        when (i) {
            0 -> shareMessage(message)
            1 -> retryMessage2(message)
            2 -> startSession(message)
        }
    }

    /**
     * Index 2 translates, or pins the message when no translation language is saved (see
     * translateIfEnabled).
     */
    override fun textOptionAt(message: Message, i: Int) {
        when (i) {
            0 -> showOptions(message)
            1 -> retryMessage2(message)
            2 -> translateIfEnabled(message)
        }
    }

    override fun mediaOptionAt(message: Message, i: Int) {
        when (i) {
            0 -> shareMessage(message)
            1 -> retryMessage2(message)
        }
    }

    /**
     * Creates an outgoing secure message with sentStatus 1 and separate random values for id and
     * clientMessageId, stores it locally and posts MessageSentEvent; no network call is made here.
     */
    override fun setPositionWithLabel(i: Int, messageContent: String) {
        if (!checkCanSend("Messages")) {
            return
        }

        val newMessage = Message().apply {
            id = UUID.randomUUID().toString()
            sentStatus = 1
            content = messageContent
            chatUser = ChatUser.getMySender()
            clientMessageId = UUID.randomUUID().toString()
            conversationId = view.conversationDetails.id
            dateCreated = TimeProvider.now()
            isSecure = true
            toSecureUserId = view.conversationDetails.contact!!.objectId
        }

        // A preview stored by showItem becomes a Link only if linkAttributesNotEmpty; either way
        // linkPreview2 is reset below, so the next message starts without it.
        linkPreview2?.let { preview ->
            if (preview.linkAttributesNotEmpty()) {
                val linkAttrs = Link()
                linkAttrs.id = UUID.randomUUID().toString()
                linkAttrs.imageUrl = preview.imageUrl
                linkAttrs.title = preview.title
                linkAttrs.link = preview.link
                linkAttrs.description = preview.description
                linkAttrs.messageId = newMessage.id
                linkAttrs.dateCreated = TimeProvider.now()
                newMessage.links.add(linkAttrs)
            }
        }
        linkPreview2 = null
        ChatRealmRepository.saveMessage(newMessage)
        EventBus.getDefault().post(MessageSentEvent(newMessage))
        view.showEmptyState()
        view.showLoading()
        view.refreshView()
    }

    /**
     * Asks for storage and camera together, the same pair as requestMediaPermissions; only the
     * consumer that gets the grant result differs.
     */
    override fun hideLoading() {
        if (!checkCanSend("Messages")) {
            return
        }
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe(
                PermissionResultConsumer3(this),
                InvokeConsumer(PrintStackTraceFunction)
            )
    }

    override fun requestMediaPermissions() {
        if (!checkCanSend("Messages")) {
            return
        }
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .subscribe(
                CameraPermissionConsumer(this),
                InvokeConsumer(PrintStackTraceFunction)
            )
    }

    override fun requestStoragePermission() {
        if (!checkCanSend("Messages")) {
            return
        }
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(
                PermissionResultConsumer5<Any>(this),
                InvokeConsumer(PrintStackTraceFunction)
            )
    }


    /**
     * Posts MessageSecureEvent with the message id, the contact's objectId and an empty list; the
     * contact must already be loaded or contact!! throws.
     */
    override fun previewMessage(message: Message) {
        EventBus.getDefault().post(MessageSecureEvent(message.id, view.conversationDetails.contact!!.objectId, emptyList()))
    }

    private fun showOptions(message: Message) {
        view.starMessage(message)
    }

    /**
     * Audio call; showLoading starts the video variant through the same startCall path.
     */
    override fun start() {
        startCall(CallType.Audio)
    }

    /**
     * Builds RequestParams with the picked index as typeOfAction; idUserSender is null if the
     * contact isn't loaded. The token is fetched on io and mapped by IdToProfileMapper, and
     * ItemRefreshConsumer gets the result with the same index on the main thread.
     */
    override fun setIndex(i: Int) {
        val queryParams = RequestParams().apply {
            accept = true
            idUserSender = view.conversationDetails.contact?.objectId
            typeOfAction = i
            idUserContactRequest = 0
            solAnl = ""
            solGeo = ""
            ticket = null
        }
        disposables.add(
            MessengerTokenManager
                .getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(IdToProfileMapper(queryParams))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ItemRefreshConsumer(this, i), StackTraceConsumer2)
        )
    }

    /**
     * There is no subscribeOn, so the media query runs on whatever thread GalleryRepository uses;
     * only delivery to MessageActionConsumer moves to the main thread.
     */
    override fun showTextAt(takenMediaUri: String, i: Int) {
        disposables.add(
            GalleryRepository.queryMediaByUri(Uri.parse(takenMediaUri), i)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessageActionConsumer(this, i), StackTraceLogger3)
        )
    }

    /**
     * Hands the document to the attachment helper without the checkCanSend gate, then shows
     * loading.
     */
    override fun showText(originalUri: String) {
        uploadAttachmentHelper.sendDocument(originalUri, view.conversationDetails.contact!!.objectId)
        view.showLoading()
    }

    override fun loadLinkPreview(url: String) {
        disposables.add(
            repository
                .fetchLink(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessagesPageConsumer<Any>(this), StackTraceConsumer2)
        )
    }

    /**
     * Type 0 means a document path and is sent at once through showText; any other type is first
     * looked up by name, as showTextAt looks it up by URI.
     */
    fun handleMediaPath(path: String, type: Int) {
        if (type == 0) {
            showText(path)
            return
        }
        disposables.add(
            GalleryRepository.queryMediaByName(path, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessageActionConsumer(this, type), StackTraceLogger3)
        )
    }


    /**
     * Ends the chains added to disposables and unregisters GalleryRepository's download receiver.
     */
    override fun stop() {
        disposables.clear()
        GalleryRepository.unregisterDownloadReceiver()
    }

    /**
     * Refuses while either CallManager2 check reports a call and shows a message instead;
     * otherwise it passes the Messages gate and requests microphone, camera and storage together.
     */
    override fun showEmpty() {
        if (CallManager2.getInstance().areWeInCall() || CallManager2.getInstance().areWeInDirectCallWithMyHello()) {
            view.showTitle("You have an active call ongoing.")
            return
        }
        if (!checkCanSend("Messages")) {
            return
        }
        rxPermissions.request(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe(MediaPermissionConsumer(this), InvokeConsumer(PrintStackTraceFunction))
    }

    /**
     * Own messages get the media menu, which can include Delete for Everyone; others get only
     * Download and Delete for Myself.
     */
    override fun showMessage(message: Message) {
        if (isOwnMessage(message)) {
            showMediaMenu(message)
            return
        }
        showDownloadMenu(message)
    }

    override fun saveMessage(message: Message) {
        view.reactToMessage(message)
    }

    override fun showMessageInfo(message: Message) {
        view.showMessageInfo(message)
    }

    private fun showDownloadMenu(message: Message) {
        val options = arrayOf("Download", "Delete for Myself")
        view.deleteMessage(message, options)
    }

    /**
     * Own messages get the two-item text menu, plus Delete for Everyone once sent; others get Copy
     * Text, Delete for Myself and Translate.
     */
    override fun forwardMessage(message: Message) {
        if (isOwnMessage(message)) {
            showSentTextMenu(message)
            return
        }
        showTextMenu(message)
    }

    private fun showTextMenu(message: Message) {
        val options = arrayOf("Copy Text", "Delete for Myself", "Translate")
        view.forwardMessage(message, options)
    }

    // Options for messages sent by the current user
    private fun showMediaMenu(message: Message) {
        val options = arrayOf("Download", "Delete for Myself")
        // Delete for Everyone is offered only when sentStatus is 2. With 2 the array becomes
        // Download, Delete for Myself, Delete for Everyone; a new message from
        // setPositionWithLabel has status 1 and gets two items. plus returns a new array.
        val editedOptions = if (message.sentStatus == 2)
            options.plus("Delete for Everyone")
        else
            options
        view.updateMessage(message, editedOptions)
    }

    // Options for messages sent by the current user
    private fun showSentTextMenu(message: Message) {
        val options = arrayOf("Copy Text", "Delete for Myself")
        val editedOptions = if (message.sentStatus == 2)
            options.plus("Delete for Everyone")
        else
            options
        view.showMessage(message, editedOptions)
    }

    /**
     * Holds the preview until the next setPositionWithLabel uses and clears it; a later call
     * overwrites one that was not used.
     */
    override fun showItem(linkPreview: LinkPreview) {
        linkPreview2 = linkPreview
    }

    override fun showLoading() {
        startCall(CallType.Video)
    }

    /**
     * Uses the Calls gate, so block messages say Calls. When view.isLoading() is true, microphone
     * and camera are requested and CallPermissionObserver gets the call type; otherwise only
     * view.onResume() runs.
     */
    private fun startCall(callType: CallType) {
        if (!checkCanSend("Calls")) {
            return
        }
        if (view.isLoading()) {
            rxPermissions
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(CallPermissionObserver(this, callType), InvokeConsumer(PrintStackTraceFunction))
            return
        }
        view.onResume()
    }

    /**
     * view.onDetach() runs before the load. The page for this timestamp goes to
     * MoreMessagesLoadedConsumer, and failures go to ChatLoadMoreErrorHandler.
     */
    override fun setTimestamp(timestamp: Long) {
        view.onDetach()
        disposables.add(
            repository
                .loadMessagesFromApi(view.conversationDetails.id, timestamp, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MoreMessagesLoadedConsumer<Any>(this), ChatLoadMoreErrorHandler(this))
        )
    }

    /**
     * As in setIndex, the result is handled on the main thread. The dialog is
     * closed at once, without waiting for the result.
     */
    override fun setCount(i: Int) {
        // Same params as setIndex; only the mapper differs.
        val params = RequestParams().apply {
            accept = true
            idUserSender = view.conversationDetails.contact?.objectId
            typeOfAction = i
            idUserContactRequest = 0
            solAnl = ""
            solGeo = ""
            ticket = null
        }
        // subscribeOn placed after flatMap still moves the subscription to io, because RxJava
        // applies subscribeOn to the whole upstream, so the token fetch runs there too.
        disposables.add(
            MessengerTokenManager
                .getToken()
                .flatMap(UserCacheLookupMapper(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ItemRefreshConsumer(this, i), StackTraceConsumer2)
        )
        view.dismissDialog()
    }

    /**
     * The index is not used; the view is given only the conversation id.
     */
    override fun setPosition(i: Int) {
        view.openLink(view.conversationDetails.id)
    }

    /**
     * Sends isRead true for this conversation, subscribed on io. The chain has no observeOn and is
     * not added to disposables, so stop() does not dispose it.
     */
    override fun markAsRead() {
        val map = HashMap<String, Boolean>()
        map["isRead"] = true
        val id = view.conversationDetails.id
        MessengerTokenManager
            .getToken()
            .toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(MapRequestFunction<Any, Any>(id, map))
            .subscribe(EmptyConsumer, MarkReadErrorHandler2)
    }

    /**
     * Expects at least one attachment: first() throws on an empty list and !! throws on a null
     * entry. prepareAttachment may return null, and the !! after observeOn turns that into a
     * NullPointerException.
     */
    override fun selectMessage(message: Message) {
        view.onDetach()
        val attachment = message.attachments.first()
        disposables.add(
            repository
                .prepareAttachment(attachment!!)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())!!
                .subscribe(AttachmentDownloadConsumer3(this, attachment), GenericErrorHandler2(this))
        )
    }

    /**
     * Attachments whose URL FilePicker does not report as downloadable are resent through the
     * upload helper; downloadable ones go to previewMessage, which posts MessageSecureEvent.
     */
    override fun openAttachment(message: Message) {
        val attachment = message.attachments.first()
        if (!FilePicker.isDownloadable(attachment!!.url)) {
            uploadAttachmentHelper.sendMessage(message, view.conversationDetails.contact!!.objectId)
        } else {
            previewMessage(message)
        }
    }

    /**
     * The image is sent only if checkCanSend passes, but showLoading runs in both cases;
     * showPayload follows the same order for video.
     */
    override fun showPayloadAlt(image: ImageItem) {
        if (checkCanSend("Messages")) {
            uploadAttachmentHelper.sendImage(image, view.conversationDetails.contact!!.objectId)
        }
        view.showLoading()
    }

    override fun showPayload(video: ImageItem) {
        if (checkCanSend("Messages")) {
            uploadAttachmentHelper.sendVideo(video, view.conversationDetails.contact!!.objectId)
        }
        view.showLoading()
    }

    /**
     * Returns early on a null or empty name, an index below 0 or a failed gate; otherwise it
     * requests storage permission and passes the name and index to PermissionRequestConsumer.
     */
    override fun copyTextAt(mediaName: String, i: Int) {
        if (TextUtils.isEmpty(mediaName) || i <= -1 || !checkCanSend("Messages")) {
            return
        }
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(
                PermissionRequestConsumer(this, mediaName, i),
                InvokeConsumer(PrintStackTraceFunction)
            )
    }

    override fun copyTextSelf(message: String) {
        ChatRealmRepository.updateDraftMessage(view.conversationDetails.id, message)
    }

    /**
     * Starts two chains. The first is the local message stream, mapped by MessageListMapper and
     * sent to MessagesConsumer2 on whatever thread the repository emits on. The second is an API
     * load with a null timestamp, handled by ReloadConsumer on the main thread.
     */
    override fun hideEmpty() {
        view.onDetach()
        disposables.add(
            repository
                .observeMessages(view.conversationDetails.id)
                .map(MessageListMapper(this))
                .subscribe(MessagesConsumer2(this), LoadMessagesErrorConsumer(this))
        )
        disposables.add(
            repository
                .loadMessagesFromApi(view.conversationDetails.id, null, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadConsumer(this), MessageLoadErrorConsumer<Any>(this))
        )
    }

    /**
     * view.onDetach() runs first. The HTML-sanitized content is then sent as plain text in a
     * one-item list with the saved language code, and TranslationResultHandler gets the message.
     * Only translateIfEnabled checks the language code for null first.
     */
    override fun reportMessage(message: Message) {
        view.onDetach()
        val language = SessionPreferences.getTranslationLanguageCode()
        val sanitized: Spanned = HtmlUtils.sanitizeString(message.content)
        val items = arrayListOf(TranslationRequestBody(sanitized.toString()))
        disposables.add(
            ServiceFactory.translationService()
                .translate(language, items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TranslationResultHandler(this, message), TranslationErrorConsumer<Any>(this))
        )
    }

    /**
     * Compares strings: the sender's objectId against profileUserId.toString(). chatUser must be
     * non-null or !! throws.
     */
    private fun isOwnMessage(chatMessage: Message): Boolean {
        return chatMessage.chatUser!!.objectId == ChatApplication.getInstance().profileUserId.toString()
    }

    /**
     * Public shared state: showItem sets it, and setPositionWithLabel reads it and then sets it to
     * null.
     */
    var linkPreview2: LinkPreview? = null

    /**
     * Uses a new SessionManager for each call. The session is created for the contact on io, and
     * DeleteMailResponseConsumer gets the message on the main thread.
     */
    private fun startSession(message: Message) {
        val sessionManager = SessionManager()
        disposables.add(
            sessionManager.createSession(view.conversationDetails.contact!!.objectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeleteMailResponseConsumer(this, message), ErrorToastHandler2(this))
        )
    }

    /**
     * Fetches the token and maps it through DevicesRequestMapper on io, then hands the result and
     * the message to DeviceMailDeleteConsumer on the main thread.
     */
    private fun retryMessage2(message: Message) {
        disposables.add(
            MessengerTokenManager
                .getToken()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(DevicesRequestMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeviceMailDeleteConsumer(this, message), GenericErrorHandler2(this))
        )

    }

    /**
     * Builds one InsertMailRequest per device record, each with its own ciphertext because
     * SessionCipher encrypts under that device's session. An empty list still sends an empty
     * batch, and an exception from encrypt leaves the method before anything is sent.
     */
    fun sendMailRequests(records: List<DeviceId>, deleteMailRequest: DeleteMailRequest) {
        var multipleRequest =  MultipleDeviceInsertMailRequest()
        val preKeyStore = PreKeyDatabaseStore()
        val signedPreKeyStore = SignedPreKeyStoreImpl()
        val identityKeyStore = PreferencesIdentityKeyStore()
        val sessionStore = SignedPreKeyStore2()
        val signalStore = SignalStoreAdapter(preKeyStore, signedPreKeyStore, identityKeyStore, sessionStore)
        for (record in records) {
            val remoteAddress = SignalProtocolAddress(record.owner.objectId, record.id)
            // Each cipher targets one address, made of the record owner's objectId and the device
            // id, and reaches the four stores through SignalStoreAdapter.
            val cipher = SessionCipher(signalStore, remoteAddress)
            val json = Gson().toJson(deleteMailRequest)
            // The Gson JSON is parsed again by JSONObject and written out again, then encoded as
            // UTF-8, which is Kotlin's default for toByteArray.
            val plaintextUpload: ByteArray = JSONObject(json).toString().toByteArray()
            val ciphertext: CiphertextMessage = cipher.encrypt(plaintextUpload)
            val fromDeviceId = SessionPreferences.getE2eeDeviceId()
            val mailSender = MailSender(fromDeviceId, ChatApplication.getInstance().profileUserId.toString(), 0)
            val mailHeader = MailHeader(1, view.conversationDetails.id)
            // The ciphertext type is kept next to the Base64 body because Signal's prekey and
            // normal messages must be parsed differently.
            val mailCipherText = MailCipherText(ciphertext.type, Base64Util.toString(ciphertext.serialize()))
            // Each Mail gets a new random id and the current time in milliseconds.
            val mail = Mail(UUID.randomUUID().toString(), mailSender, mailHeader, mailCipherText, Calendar.getInstance().timeInMillis)
            val mailRequest = InsertMailRequest(mail, record.id)
            multipleRequest.mailRequests.add(mailRequest)
        }
        sendMailRequest(multipleRequest, deleteMailRequest)
    }

    /**
     * Posts the batch through PhoneNumberRequestMapper on io, and DeleteMailConsumer3 gets the
     * original delete request on the main thread. This chain is not added to disposables.
     */
    private fun sendMailRequest(multipleDeviceInsertMailRequest: MultipleDeviceInsertMailRequest,
                                deleteMailRequest: DeleteMailRequest) {
        MessengerTokenManager.getToken()
            .toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(PhoneNumberRequestMapper(multipleDeviceInsertMailRequest))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeleteMailConsumer3(this, deleteMailRequest), ErrorToastHandler2(this))
    }

    /**
     * The translation may be null and is stored as it is; view.onAttach() here follows the
     * view.onDetach() called in reportMessage.
     */
    fun showTranslation(message: Message, translation: Translation?) {
        Logger2.log("TAG", "Successfully translated message")
        message.translation = translation
        view.editMessage(message)
        view.onAttach()
    }

    fun showErrorMessage(message: String) {
        view.showTitle(message)
    }

    /**
     * With no language code saved, the message is pinned instead of translated.
     */
    private fun translateIfEnabled(message: Message) {
        if (SessionPreferences.getTranslationLanguageCode() == null) {
            view.pinMessage(message)
            return
        }
        reportMessage(message)
    }

    private fun displayToast(message: String) {
        view.showTitle(message)
    }

    // Shows the "message" field of an API error body
    fun showApiError(json: String) {
        // For {"error":{"message":"Too many requests"}} the toast reads Too many requests; input
        // without that shape makes JSONObject throw JSONException to the caller.
        val message = JSONObject(json).getJSONObject("error").getString("message")
        displayToast(message)
    }

    /**
     * str is the noun used in the toast. blockedByContact is checked before contactBlocked. With
     * str Calls they give "<name> is not receiving Calls from you at the moment." and "Calls from
     * <name> are blocked.", each after view.onPause(), and return false.
     */
    private fun checkCanSend(str: String): Boolean {
        if (view.conversationDetails.contact != null) {
            val sb = StringBuilder()
            var canSend = false
            if (view.conversationDetails.contact!!.blockedByContact) {
                view.onPause()
                sb.append(view.conversationDetails.name)
                sb.append(" is not receiving ")
                sb.append(str)
                sb.append(" from you at the moment.")
                view.showTitle(sb.toString())
            } else if (view.conversationDetails.contact!!.contactBlocked) {
                view.onPause()
                sb.append(str)
                sb.append(" from ")
                sb.append(view.conversationDetails.name)
                sb.append(" are blocked.")
                view.showTitle(sb.toString())
            } else {
                canSend = true
            }
            return canSend
        }
        // Contact details not loaded yet: fetch them and allow the action
        disposables.add(
            repository.getConversationDetails(view.conversationDetails.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ConversationDetailsConsumer,
                InvokeConsumer(PrintStackTraceAdapter)
            )
        )
        // The caller goes ahead at once; the fetched details reach ConversationDetailsConsumer
        // later, so this action is not checked against block flags.
        return true
    }

    // Messages from another sender, more than 30 minutes apart or after an event message start a new group
    fun groupMessages(messages: List<Message>): List<Message> {
        // Walks down from the last index, comparing each message with the one at i + 1, so the
        // last element always starts a group. Thirty minutes is 1,800,000 ms, and abs makes the
        // order of the two timestamps irrelevant. chatUser!! throws on a missing sender. The list
        // is changed in place and returned.
        for (i in messages.indices.reversed()) {
            val currentMessage = messages[i]
            if (i == messages.size - 1) {
                currentMessage.isFirstInMessageGroup = true
            }
            else {
                val nexMessage = messages[i + 1]
                currentMessage.isFirstInMessageGroup =
                    currentMessage.chatUser!!.objectId != nexMessage.chatUser!!.objectId
                            || Math.abs(currentMessage.dateCreated - nexMessage.dateCreated) > 30 * 60 * 1000
                            || nexMessage.isEventMessage
            }
        }
        // A second pass is needed because isLastInMessageGroup at i reads isFirstInMessageGroup at
        // i - 1, which the first loop sets only after i. Example: three messages from one sender a
        // few minutes apart are first only at index 2, so they are last only at index 0.
        for (i in messages.indices.reversed()) {
            val currentMessage = messages[i]
            currentMessage.isLastInMessageGroup = i == 0 || messages[i - 1].isFirstInMessageGroup
        }
        return messages
    }

    /**
     * Passes the list to the view unchanged; groupMessages is not applied here.
     */
    fun showMessages(messages: List<Message>) {
        view.addMessages(messages)
    }


}
