package unnamed

import android.Manifest
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.jalviria.R
import com.jalviria.adapters.MentionUsersAdapter
import com.elrelix.chat_implementation.models.conversation.Member
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Link
import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message

import io.realm.exceptions.RealmException
import io.realm.RealmList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding2.widget.RxTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.UUID

import org.json.JSONObject

/**
 * Presenter for a secure group conversation that implements MessageActionsCallback and sits
 * between the view and the repositories. Most work runs as RxJava chains whose results go to small
 * consumer classes built with this presenter, so they can call its public methods such as
 * showMessages, markMessageGroups, setTranslation and deleteMailAndMessage. Many actions first
 * pass through isActiveMember, and each outgoing message or delete is addressed to the recipients
 * built by getRecipients.
 */
class GroupChatPresenter(
    var view: ChatView3,
    var repository: GroupChatRepository,
    private val rxPermissions: RxPermissions,
    private val uploadAttachmentHelper: AttachmentFactory
) : MessageActionsCallback {

    /**
     * Holds the subscriptions that stop() must cancel. The permission requests are subscribed
     * outside it.
     */
    val disposables = CompositeDisposable()

    /**
     * Set through setLinkPreview and read once by sendMessage, which then resets it to null, so a
     * preview is attached to one outgoing message at most.
     */
    private var linkPreview: LinkPreview? = null
    var savedIndex = 0
    var savedCursor = 0
    private val mentionListener: MentionUsersAdapter.OnUserSelectedListener
    /**
     * sendMessage copies these mentions into the outgoing message and then empties the list, so
     * each message starts with no mentions. replaceMentionNames drops entries whose name is no
     * longer in the text and rewrites each kept entry's positionIndex.
     */
    var mentions: MutableList<Mention> = ArrayList<Mention>()


    init {
        // The listener is built with this presenter so that it can reach the presenter's state.
        mentionListener = MentionSelectionListener2(this)
    }


    /**
     * clear() disposes every subscription but keeps the container usable, so loadConversation and
     * later calls can add new chains after stop().
     */
    override fun stop() {
        disposables.clear()
    }


    /**
     * Routes a picked media file to upload. A width of zero sends the path straight through
     * sendImage, which uploads it as a document. Any other width first looks up the gallery entry
     * by name and width, and MediaRouter receives the result on the main thread.
     */
    fun sendMediaMessage(
        mediaPath: String,
        width: Int
    ) {
        if (width == 0)
            sendImage(mediaPath)
        else {
            val uploadable = GalleryRepository.queryMediaByName(mediaPath, width)
            disposables.add(uploadable.observeOn(AndroidSchedulers.mainThread()).subscribe(MediaRouter(this), { it.printStackTrace() }))
        }

    }

    override fun requestCall() {
        // A call that is already running blocks a new one before membership or permissions are
        // checked, so no permission dialog appears in that case.
        if (CallManager2.getInstance().areWeInCall() || CallManager2.getInstance().areWeInDirectCallWithMyHello()) {
            view.showMessage("You have an active call ongoing.")
            return
        }
        if (isActiveMember()) {

            // Audio, camera and storage are requested together. PermissionGrantObserver gets the
            // grant result, and an error is only printed.
            rxPermissions.request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(PermissionGrantObserver(this),
                    Throwable::printStackTrace)
        }

    }

    /**
     * Starts three independent streams for the conversation in view.conversationDetails.
     */
    override fun loadConversation() {

        // Observes the stored messages, maps each emission through MessageListMapper2 and hands it
        // to ChatMessagesListener. There is no subscribeOn, so the chain runs on the calling
        // thread.
        disposables.add(
            repository.observeMessages(view.conversationDetails.id)
            .map(MessageListMapper2(this)).subscribe(ChatMessagesListener<Any>(this), { it.printStackTrace() })
        )

        // Fetches messages from the API with secure = true. The success value is ignored and only
        // errors reach ErrorConsumer6.
        disposables.add(
            repository.loadMessagesFromApi(view.conversationDetails.id, secure = true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ }, ErrorConsumer6(this))
        )

        // Reloads the conversation itself. Success is ignored and errors are printed.
        disposables.add(repository.loadConversation(view.conversationDetails.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ }, Throwable::printStackTrace))
    }


    /**
     * Builds, stores and announces one outgoing message. Nothing happens when the user is no
     * longer a member.
     */
    override fun sendMessage(messageContent: String) {
        if (isActiveMember()) {
            var content = messageContent

            val outBoundMessage = Message()

            // The mention names must be replaced before the content is assigned at 131, because
            // the replaced text is what is sent.
            if (mentions.size > 0) {

                content = replaceMentionNames(content)

                // The copy goes into a new RealmList first, so clearing mentions on the next line
                // does not empty the message's own list.
                val mutableList = RealmList<Mention>()
                mutableList.addAll(mentions)

                outBoundMessage.mentions = mutableList
                mentions.clear()
            }

            // id and clientMessageId come from two separate random UUIDs.
            outBoundMessage.id = UUID.randomUUID().toString()
            outBoundMessage.sentStatus = 1
            outBoundMessage.content = content
            outBoundMessage.chatUser = ChatUser.getMySender()
            outBoundMessage.clientMessageId = UUID.randomUUID().toString()
            outBoundMessage.conversationId = view.conversationDetails.id
            outBoundMessage.dateCreated = TimeProvider.now()
            outBoundMessage.isSecure = true
            // The recipient list always includes the sender, because getRecipients appends the
            // current user.
            outBoundMessage.toSecureGroupMembers = getRecipients()

            if (linkPreview != null) {
                // A link is attached only when the preview has non-empty attributes. It reuses the
                // message id and gets its own UUID.
                if (linkPreview!!.linkAttributesNotEmpty()) {
                    val link = Link()
                    link.id = (UUID.randomUUID().toString())
                    link.imageUrl = (linkPreview!!.imageUrl)
                    link.title = (linkPreview!!.title)
                    link.link = (linkPreview!!.link)
                    link.description = (linkPreview!!.description)
                    link.messageId = outBoundMessage.id
                    link.dateCreated = TimeProvider.now()

                    outBoundMessage.links.add(link)
                }
            }

            // The preview is reset whether or not it was attached, so a stale preview cannot
            // follow the next message.
            linkPreview = null

            // The message is saved locally before MessageSentEvent is posted, and only then is the
            // input cleared and the list scrolled.
            ChatRealmRepository.saveMessage(outBoundMessage)

            EventBus.getDefault().post(MessageSentEvent(outBoundMessage))

            view.clearInput()
            view.scrollToBottom()
            view.hideLinkPreview()

        }

    }

    /**
     * Turns the locally stored group members into SimpleObject pairs of objectId and objectTypeId.
     * The current user is appended with type 0 and no check for being in the list already.
     */
    private fun getRecipients(): List<SimpleObject> {
        val localParticipants = ChatRealmRepository.getGroupMembers(view.conversationDetails.id)

        val currentUser = Member()
        currentUser.objectId = ChatUser.getMySender().objectId
        currentUser.objectTypeId = 0

        localParticipants.add(currentUser)


        val recipients = ArrayList<SimpleObject>()
        for (participant in localParticipants) {
            val recipient = SimpleObject(participant.objectId, participant.objectTypeId)
            recipients.add(recipient)
        }

        return recipients
    }

    /**
     * Loads the messages created before the given date.
     *
     * @param createdDateBefore Upper bound of the creation date.
     */
    override fun loadOlderMessages(createdDateBefore: Long) {

        // The progress indicator is shown before the request. GroupChatMoreMessagesHandler and
        // GroupChatPresenterErrorConsumer receive the outcome on the main thread.
        view.showProgress()
        disposables.add(
            repository.loadMessagesFromApi(
                    view.conversationDetails.id,
                    createdDateBefore,
                    true
                )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(GroupChatMoreMessagesHandler(this), GroupChatPresenterErrorConsumer(this))
        )
    }



    /**
     * Replaces every mention name in the text with a space and stores its position in the mention.
     * Mentions whose name is no longer in the text are dropped.
     */
    private fun replaceMentionNames(messageText: String): String {

        // offset counts how many characters earlier replacements removed. Replacing "@" + name
        // with one space shortens the text by name.length, so the stored positions can be shifted
        // back by that amount.
        var mText: String = messageText
        var offset = 0

        val iterator = mentions.iterator()

        while (iterator.hasNext()) {

            val mention = iterator.next()

            val mentionName = "@" + mention.name


            // A mention whose "@name" no longer appears in the text is removed from mentions at
            // 269, which means it is neither sent nor positioned.
            if (mText.contains(mentionName)) {

                // mentionName is used as a regular expression here. Split keeps a leading empty
                // piece and drops only trailing empty pieces, so the size is at least 2 whenever
                // some occurrence is followed by more text. For example, "@Bo hi" splits into ""
                // and " hi", while "hi @Ann" leaves just "hi ".
                val wordsContainsDuplicatedName =
                    mText.split(mentionName.toRegex()).dropLastWhile { it.isEmpty() }

                var s: Array<String> = wordsContainsDuplicatedName.toTypedArray()

                if (s.size >= 2) {


                    val messageBuilder = StringBuilder(mText)


                    var mentionIndex = 0

                    // Scans each occurrence from left to right. The loop ends when indexOf returns
                    // -1.
                    while (mentionIndex != -1 && (messageBuilder.indexOf(mentionName, mentionIndex).also {
                            mentionIndex = it
                        }) != -1) {

                        // Only the occurrence at the mention's original position, shifted back by
                        // offset, is replaced. Example: for "@Bo hi @Ann" with Bo at 0 and Ann at
                        // 7, Bo is replaced at 0, giving " hi @Ann" and offset 2. Ann's original 7
                        // then maps to 4.
                        if (mentionIndex == mention.positionIndex - offset) {
                            mention.positionIndex = mentionIndex


                            messageBuilder.replace(mentionIndex, mentionIndex + mentionName.length, " ")
                            offset += mention.name.length

                            // After one replacement the scan stops, so other occurrences of the
                            // same name stay in the text. When nothing matches, the text and
                            // positionIndex are left unchanged.
                            break

                        }

                        mentionIndex += 1

                    }

                    mText = messageBuilder.toString()


                } else {
                    // In this branch the first index is stored and every occurrence is replaced,
                    // but offset is not increased.
                    mention.positionIndex = mText.indexOf(mentionName)
                    mText = mText.replace(mentionName, " ")
                }

            } else {
                iterator.remove()
            }
        }

        return mText
    }

    fun showMessages(messageList: List<Message>) {
        view.showMessages(messageList)
    }

    /**
     * Marks the first and the last message of each group of consecutive messages.
     *
     * @param messages SORTED messages with 0 having the most recent date created (closest to current time).
     */
    fun markMessageGroups(messages: List<Message>): List<Message> {
        // Works on the list in place and returns the same list. Index 0 is the newest message, so
        // i + 1 is the older neighbour and i - 1 is the newer one.
        val size = messages.size

        // The first pass walks from oldest to newest. A message starts a new group when its sender
        // differs from the older neighbour, when more than 1,800,000 ms (30 minutes) separate
        // them, or when the older neighbour is an event message. A null chatUser throws here.
        for (i in size - 1 downTo 0) {
            val item = messages[i]
            if (i == size - 1) {
                // This is the oldest message.
                item.isFirstInMessageGroup = true
            } else {
                val nextItem = messages[i + 1]
                val senderChanged = item.chatUser!!.objectId != nextItem.chatUser!!.objectId
                val moreThan30Minutes =
                    Math.abs(item.dateCreated - nextItem.dateCreated) > 1800000L
                val nextIsEventMessage = nextItem.isEventMessage
                item.isFirstInMessageGroup = senderChanged || moreThan30Minutes || nextIsEventMessage
            }
        }

        // The second pass marks a message as last in its group when the newer neighbour starts a
        // group, and the newest message is always last. Example: A at 10:00, B at 10:05 and C at
        // 10:40, all from the same sender. C starts a group because of the 35-minute gap, so B is
        // last, A is not, and C is last.
        for (i in size - 1 downTo 0) {
            val item = messages[i]
            if (i == 0) {
                item.isLastInMessageGroup = true
            } else {
                val nextItem = messages[i - 1]
                item.isLastInMessageGroup = nextItem.isFirstInMessageGroup
            }
        }

        return messages
    }

    /**
     * Storage and camera are requested together, and PermissionGrantedConsumer2 receives the grant
     * result.
     */
    override fun requestCameraAndStorage() {

        if (isActiveMember()) {
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe(
                PermissionGrantedConsumer2(this),
                Throwable::printStackTrace
            )
                }
    }

    /**
     * Both startVideoCall and startAudioCall come here, so either one needs camera support and
     * asks for RECORD_AUDIO and CAMERA. The call type travels to PermissionResultHandler2. Without
     * camera support only showNoCamera runs, and no permission is requested.
     */
    private fun requestMediaAccess(callType: CallType) {



        if (isActiveMember()) {
            if (view.hasCameraSupport()) {
                rxPermissions.request(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
                ).subscribe(
                        PermissionResultHandler2(this, callType),
                        Throwable::printStackTrace
                    )
            } else
                view.showNoCamera()
        }


    }


    override fun fetchLinkPreview(url: String) {

        // The page is fetched on the io scheduler, and ConversationUpdateConsumer receives the
        // result on the main thread.
        disposables.add(repository.fetchLink(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(ConversationUpdateConsumer(this), { it.printStackTrace() }))
    }


    fun showServerError(errorBody: String) {
        // Expects a JSON body with an "error" object holding "message". A missing key or text that
        // is not JSON makes org.json throw JSONException, which is not caught here.
        val errorMessage = JSONObject(errorBody).getJSONObject("error").getString("message")


        showErrorMessage(errorMessage)
    }

    /**
     * Filters the conversation members by a case-insensitive substring match on displayName. An
     * empty sequence returns every member. A RealmException is printed and gives null, which
     * listenForMentions replaces with an empty list.
     */
    private fun searchUsers(sequence: CharSequence): List<ChatUser>? {

        try {
            val chatusers = repository.getMembersAsChatUsers(view.conversationDetails)

            val replayList = RealmList<ChatUser>()

            if (sequence.isNotEmpty()) {
                for (user in chatusers) {
                    if (user.displayName.toLowerCase().contains(sequence.toString().toLowerCase())) {
                        replayList.add(user)
                    }
                }
            } else {
                replayList.addAll(chatusers)
            }

            return replayList

        } catch (e: RealmException) {
            e.printStackTrace()
            return null
        }

    }

    override fun showMembers() {

        // MembersLoadedConsumer is passed as an object, not built with this presenter.
        disposables.add(repository.loadConversation(view.conversationDetails.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(MembersLoadedConsumer, { it.printStackTrace() }))
    }


    override fun goToUserProfile(clickedUserId: Int) {
        view.showProgress()

        // Use the cached conversation details when there are any.
        val details: ConversationDetails? = repository.getConversation(clickedUserId)
        // On a cache hit the progress is hidden at once. On a miss, hiding it is left to
        // ConversationDetailsHandler or UserProfileErrorHandler3.
        if (details != null) {
            Logger2.debug(TAG, "Go to user profile from cache")
            view.hideProgress()
            view.openUserProfile(details.id)
        } else {
            // Not cached: load them from the api.
            val singleUserProfile = repository.loadConversationInfo(clickedUserId)

            disposables.add(singleUserProfile.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(ConversationDetailsHandler(this), UserProfileErrorHandler3(this)))
        }
    }

    override fun openGallery() {

        if (isActiveMember()) {
            // Only storage permission is requested, and PermissionGrantedHandler receives the
            // result.
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(PermissionGrantedHandler(this), Throwable::printStackTrace)
        }
    }

    override fun takePicture(
        takenMediaUri: String,
        quality: Int
    ) {
        // The same quality value is used for the lookup and also given to ResultDispatcher.
        disposables.add(GalleryRepository.queryMediaByUri(Uri.parse(takenMediaUri), quality).observeOn(AndroidSchedulers.mainThread()).subscribe(ResultDispatcher(this, quality), { it.printStackTrace() }))
    }


    override fun sendVideo(video: ImageItem) {
        val recipients = getRecipients()
        // The video goes through the helper's sendVideo with the full recipient list, including
        // the sender.
        uploadAttachmentHelper.sendVideo(video, toSecureUsersId = recipients)
        view.scrollToBottom()
    }

    override fun cacheDraft(message: String) {

        ChatRealmRepository.updateDraftMessage(
                view.conversationDetails.id,
                message
            )
    }


    override fun sendVideoMessage(video: ImageItem?) {

        Logger2.debug("WebRtc_calls", "from secure presenter ")
        val recipients = getRecipients()
        val recordedUri = video
        // The recorded item is uploaded through sendImage. A null video throws at the !! before
        // anything is sent.
        uploadAttachmentHelper.sendImage(recordedUri!!, toSecureUsersId = recipients)
        view.scrollToBottom()
    }

    override fun sendImage(originalUri: String) {

        val recipients = getRecipients()
        // The path is uploaded through the helper's sendDocument with the full recipient list.
        uploadAttachmentHelper.sendDocument(originalUri, toSecureUsersId = recipients)

        view.scrollToBottom()
    }

    fun parseMessage(errorMessage: String): String {

        // Reads a top-level "message" key, while showServerError reads "message" nested inside
        // "error". A missing key throws JSONException.
        val jsonObject = JSONObject(errorMessage)

        return jsonObject.getString("message")
    }

    fun showErrorMessage(errorMessage: String) {
        view.showMessage(errorMessage)
    }

    private fun showInfoMessage(message: String) {
        view.showMessage(message)
    }



    /**
     * Guard used before sending and before most permission requests. Each failed check shows the
     * not-member state and a message again, so repeated taps repeat the feedback.
     */
    private fun isActiveMember(): Boolean {
        if (!view.conversationDetails.isActive) {
            view.showNotMember()
            view.showMessage("You are no longer a member of this group.")
            return false
        }
        return true
    }

    fun copyText(message: Message) {
        view.copyText(message)
    }

    fun deleteForEveryone(message: Message) {
       val recipients =  getRecipients()

        // Delete-for-everyone is addressed to every member plus the sender, with the flag set to
        // true.
        deleteMessageLocally(DeleteMailRequest(message.id, true, message.conversationId),recipients)

    }

    fun requestTranslation(message: Message) {
        // A missing language code sends the user to language setup first, and the message is not
        // translated on this path.
        if (SessionPreferences.getTranslationLanguageCode() == null) {
            view.showLanguageSetup(message)
        } else
            translateMessage(message)
    }

    override fun translateMessage(message: Message) {

        view.showProgress()

        val language = SessionPreferences.getTranslationLanguageCode()
        // The content is sanitised and wrapped as the only element of the request list, so each
        // request translates exactly one message.
        val sequence = HtmlUtils.sanitizeString(message.content)
        val contentList = arrayListOf(TranslationRequestBody(sequence.toString()))

        disposables.add(ServiceFactory.translationService().translate(language, contentList).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(TranslationResponseConsumer(this, message), TranslationErrorHandler2(this)))
    }

    fun setTranslation(message: Message, translation: Translation) {
        Logger2.debug("TAG", "Successfully translated message")
        // The translation is stored on the message object itself before the view is asked to show
        // it.
        message.translation = translation
        view.showTranslation(message)
        view.hideProgress()

    }


    fun deleteForMyself(message: Message) {

        val mDeleteForEveryOne = false

        // Only the logged-in user, with type 0, is addressed, so this delete reaches the user's
        // own devices and not the rest of the group.
        val recipients = listOf(SimpleObject(SessionPreferences.getLoggedUserId().toString(), 0))
        deleteMessageLocally(DeleteMailRequest(message.id, mDeleteForEveryOne, message.conversationId), recipients)

    }

    override fun downloadAttachment(message: Message) {

        view.showProgress()


            // Only the first attachment is downloaded. An empty attachment list makes first()
            // throw, and a null element throws at the !! below.
            val attachment = message.attachments.first() as Attachment?

             disposables.add(repository.downloadAttachment(attachment!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AttachmentDownloadConsumer(this, attachment), DownloadErrorConsumer(this)))

    }

    private fun deleteMessageLocally(deleteMailRequest: DeleteMailRequest, recipients: List<SimpleObject>) {

        // A new session store is created for each delete. It and an empty list are handed to
        // GroupSessionConsumer, which receives the group session for the conversation.
        val groupSessionStore = GroupSessionStore()
        val repeatedList = ArrayList<Int>()

        disposables.add(groupSessionStore.getOrCreateLocalGroupSession(deleteMailRequest.conversationId).subscribe(GroupSessionConsumer(
                    this,
                    deleteMailRequest,
                    recipients,
                    groupSessionStore,
                    repeatedList
                ), ErrorConsumer6(this)))


    }

    fun deleteMailAndMessage(encryptedMails: MultipleGroupDeviceInsertMailRequest, deleteMailRequest: DeleteMailRequest) {

        // A delete just for oneself with no device ids to notify only removes the cached message
        // locally, with no network call. Every other case fetches a token on the io scheduler,
        // builds the mail insert through GroupMailInsertMapper and passes the result to
        // MailDeleteConsumer.
        if (!deleteMailRequest.deleteForEveryOne && encryptedMails.deviceIds.isEmpty())
            repository.deleteCachedMessage(deleteMailRequest.messageId, view.conversationDetails.id)
        else {

            disposables.add(MessengerTokenManager.getToken().subscribeOn(Schedulers.io()).flatMap(GroupMailInsertMapper(encryptedMails))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(MailDeleteConsumer<Any>(this, deleteMailRequest), ErrorConsumer6(this)))

        }

    }


    /**
     * Span for a mention in the text, bounded by start and end. It is an inner class so it can
     * read view for its colour.
     */
    inner class MentionSpan internal constructor(val start: Int, val end: Int) : ClickableSpan() {


        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            // The span is drawn in the primary colour without an underline. A null context throws
            // at the !!.
            ds.color = ContextCompat.getColor(view.getContext()!!, R.color.primary)
        }

        override fun onClick(view: View) {

        }

    }

    override fun showMessageMenu(message: Message) {

        // The sender gets the menu with the extra delete-for-everyone choice.
        if (isOwnMessage(message))
            showMediaMenuForSender(message)
        else
            showMediaMenu(message)
    }


    override fun showAttachmentMenu(message: Message) {
        view.showDownloadMenu(message)
    }

    override fun retrySending(message: Message) {

        view.retrySending(message)
    }

    override fun requestDownload(message: Message) {

        view.startDownload(message)
    }

    override fun resendAttachment(message: Message) {
        // A resend with no attachments throws at first().
        val attachment = message.attachments.first() as Attachment?

        if (!FilePicker.isDownloadable(attachment!!.url)) {
            val recipients = getRecipients()
            uploadAttachmentHelper.sendMessage(message, toSecureUsersId = recipients)
        } else {
            requestResend(message.id)
        }

    }

    override fun downloadMedia(
        mediaName: String,
        index: Int
    ) {
        // An empty name or negative index returns silently, before the membership check and before
        // any permission request.
        if (TextUtils.isEmpty(mediaName) || index <= -1) return

        if (isActiveMember()) {
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(PermissionGrantConsumer<Any>(this, mediaName, index),
                            Throwable::printStackTrace)
        }


    }


    override fun requestResend(messageId: String) {

        // Posts a resend event with the id, the value 0 and the current recipient list.
        EventBus.getDefault().post(MessageSecureEvent(messageId, 0, getRecipients()))

    }

    fun showMediaMenuForSender(message: Message) {

        // The option order must match the indices in onSenderMediaOptionSelected: 0 downloads, 1
        // deletes for myself and 2 deletes for everyone.
        val options = arrayOf("Download", "Delete for Myself")

        // The third option appears only when sentStatus equals 2, so index 2 can be picked only in
        // that case.
        val finalOptions = if (message.sentStatus == 2)
            options + "Delete for Everyone"
        else
            options

        view.showMediaOptionsForSender(message, finalOptions)
    }

    fun showTextMenuForSender(message: Message) {
        // The order matches onSenderTextOptionSelected: copy, delete for myself, and, when
        // sentStatus equals 2, delete for everyone.
        val options = if (message.sentStatus == 2)
            arrayOf("Copy Text", "Delete for Myself", "Delete for Everyone")
        else
            arrayOf("Copy Text", "Delete for Myself")

        view.showTextOptionsForSender(message, options)
    }

    fun isOwnMessage(message: Message): Boolean {
        // Compares the sender's objectId string with the profile user id converted to a string. A
        // null chatUser throws.
        return message.chatUser!!.objectId == ChatApplication.getInstance().profileUserId.toString()
    }

    fun showTextMenu(message: Message) {
        // Index 2 here is "Translate", and onTextOptionSelected relies on that same order.
        val options = arrayOf("Copy Text", "Delete for Myself", "Translate")
        view.showTextOptions(message, options)

    }

    fun showMediaMenu(message: Message) {
        val options = arrayOf("Download", "Delete for Myself")

        view.showMediaOptions(message, options)

    }

    override fun showTextMessageMenu(message: Message) {

        if (isOwnMessage(message))
            showTextMenuForSender(message)
        else
            showTextMenu(message)
    }

    /**
     * The indices follow the array in showTextMenuForSender. An index outside 0 to 2 does nothing.
     */
    override fun onSenderTextOptionSelected(message: Message, which: Int) {
        when (which) {
            0 -> copyText(message)
            1 -> deleteForMyself(message)
            2 -> deleteForEveryone(message)
        }
    }

    override fun onTextOptionSelected(message: Message, which: Int) {
        when (which) {
            0 -> copyText(message)
            1 -> deleteForMyself(message)
            2 -> requestTranslation(message)
        }
    }

    /**
     * The indices follow the array in showMediaMenuForSender.
     */
    override fun onSenderMediaOptionSelected(message: Message, which: Int) {
        when (which) {
            0 -> requestDownload(message)
            1 -> deleteForMyself(message)
            2 -> deleteForEveryone(message)
        }
    }

    /**
     * Only two options exist for other people's media, so any other index is ignored.
     */
    override fun onMediaOptionSelected(message: Message, which: Int) {
        when (which) {
            0 -> requestDownload(message)
            1 -> deleteForMyself(message)
        }
    }

    override fun requestVideoRecording() {
        if (isActiveMember()) {
            // Uses the same PermissionGrantObserver as requestCall, but asks only for storage and
            // camera.
            rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).subscribe(PermissionGrantObserver(this), Throwable::printStackTrace)
        }
    }

    override fun setLinkPreview(linkPreview: LinkPreview?) {
        this.linkPreview = linkPreview
    }

    override fun listenForMentions() {
        // skip(1) drops the event that RxBinding emits for the current text on subscribe, so only
        // real edits are searched. No subscribeOn is set, so searchUsers runs on the thread that
        // emits the text events.
        disposables.add(RxTextView.textChangeEvents(view.inputField).skip(1L)
                .map(MentionTextChangeMapper(this))
                .map { searchUsers(it) ?: ArrayList<ChatUser>() }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { it.printStackTrace() }))
    }


    override fun handleConferenceInfo(
        event: CallDetails
    ) {
        val conferenceInfo = event.conferenceInfo

        // An active conference is joined unless its limit is reached, in which case only a message
        // is shown. With no active conference, the waiting participants are filtered against the
        // conversation and shown for the requested call type.
        if (conferenceInfo.isActive) {
            if (!conferenceInfo.limitReached) {
                // Join the running conference.
                CallLauncher.startGroupCallWithConference(
                    view.conversationDetails,
                    event.callType,
                    conferenceInfo.conferenceId
                )
            } else view.showMessage("Maximum of members in call has been reached!")
        } else {
            // No running conference: show the members who are waiting.
            val members =
                repository.filterWaitingParticipants(view.conversationDetails, event.conferenceInfo.waitingParticipants)
            view.showWaitingMembers(
                event.callType,
                members
            )
        }
    }

    companion object {
        /**
         * Log tag used by goToUserProfile.
         */
        private const val TAG = "GroupChatPresenter"
    }

    override fun startVideoCall() {
        requestMediaAccess(CallType.Video)
    }

    override fun startAudioCall() {
        requestMediaAccess(CallType.Audio)
    }


}
