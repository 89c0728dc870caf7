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
import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Link
import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message

import io.realm.exceptions.RealmException

import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class GroupChatPresenter(
    private var view: ChatView3,
    private var repository: GroupChatRepository,
    private val rxPermissions: RxPermissions,
    private val uploadAttachmentHelper: AttachmentFactory
) : MessageActionsCallback {

    private val disposables = CompositeDisposable()

    private var linkPreview: LinkPreview? = null
    private var savedIndex = 0
    private var savedCursor = 0
    private val mentionListener: MentionUsersAdapter.MentionListener
    private var mentions: MutableList<Mention> = ArrayList<Mention>()


    init {
        mentionListener = MentionSelectionListener2(this)
    }


    override fun stop() {
        disposables.a()
        GalleryRepository.instance.clear()
    }


    private fun sendMediaMessage(
        mediaPath: String,
        width: Int
    ) {
        // A width of 0 sends the file unchanged as an image; any other width is processed first.
        if (width == 0)
            sendImage(mediaPath)
        else {
            val uploadable = GalleryRepository.processMedia(mediaPath, width)
            disposables.b(uploadable.a(AndroidSchedulers.a()).a(MediaRouterConsumer(this), { it.printStackTrace() }))
        }

    }

    override fun requestCall() {
        // A call is refused while another one is active, before membership or permissions are
        // checked.
        if (CallManager2.getInstance().areWeInCall() || CallManager2.getInstance().areWeInDirectCallWithMyHello()) {
            view.showMessage("You have an active call ongoing.")
            return
        }
        if (isActiveMember()) {

            rxPermissions.c(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).a(PermissionGrantObserver(this),
                    Throwable::printStackTrace)
        }

    }

    override fun loadConversation() {

        // Cached messages are shown first; the api load then refreshes them and saves the result
        // back to the cache.
        disposables.b(
            repository.getCachedMessages(view.getConversationDetails().id)
            .d(ChatMessagesListener(this))
            .a(MembersLoadedConsumer2(this), CacheLoadErrorHandler(this))
        )

        disposables.b(
            repository.loadMessagesFromApi(view.getConversationDetails().id, saveToCache = true)
            .b(Schedulers.b())
            .a(AndroidSchedulers.a())
            .a(MessageListMapper2(this), ErrorConsumer6(this))
        )

        disposables.b(repository.loadConversation(view.getConversationDetails().id)
                .b(Schedulers.b())
                .a(AndroidSchedulers.a())
                .a({ }, Throwable::printStackTrace))
    }


    override fun sendMessage(messageContent: String) {
        if (isActiveMember()) {
            var content = messageContent

            val outBoundMessage = Message()

            // Mention names must be swapped out before the content is set, and the list is copied
            // before clearing so the next message starts with no mentions.
            if (mentions.size > 0) {

                content = replaceMentionNames(content)

                val mutableList = RealmList<Mention>()
                mutableList.addAll(mentions)

                outBoundMessage.mentions = mutableList
                mentions.clear()
            }

            outBoundMessage.id = UUID.randomUUID().toString()
            outBoundMessage.sentStatus = 1
            outBoundMessage.content = content
            outBoundMessage.chatUser = ChatUser.mySender
            outBoundMessage.clientMessageId = UUID.randomUUID().toString()
            outBoundMessage.conversationId = view.getConversationDetails().id
            outBoundMessage.dateCreated = TimeHelper.now()
            outBoundMessage.isSecure = true
            // Recipients include the current user as well as the cached group members.
            outBoundMessage.toSecureGroupMembers = getRecipients()

            if (linkPreview != null) {
                if (linkPreview!!.linkAttributesNotEmpty()) {
                    val link = Link()
                    link.id = (UUID.randomUUID().toString())
                    link.imageUrl = (linkPreview!!.imageUrl)
                    link.title = (linkPreview!!.title)
                    link.link = (linkPreview!!.link)
                    link.description = (linkPreview!!.description)
                    link.messageId = outBoundMessage.id
                    link.dateCreated = TimeHelper.now()

                    outBoundMessage.links.add(link)
                }
            }

            // The preview is dropped after every send, so it is attached to at most one message.
            linkPreview = null

            // The message is saved locally before the event is posted, so it can show with
            // sentStatus 1 before the send finishes.
            RealmHelper.saveMessage(outBoundMessage)

            EventBus.b().b(OutgoingMessageEvent(outBoundMessage))

            view.clearInput()
            view.scrollToBottom()
            view.hideLinkPreview()

        }

    }

    /**
     * Builds the recipient list from the group members stored locally, not from the server.
     */
    private fun getRecipients(): List<SimpleObject> {
        val localParticipants = RealmHelper.getGroupMembers(view.getConversationDetails().id)

        val currentUser = Member()
        currentUser.objectId = ChatUser.mySender.objectId
        currentUser.objectTypeId = 0

        // The sender is appended with objectTypeId 0 so its own other devices are also addressed.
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

        view.showProgress()
        disposables.b(
            repository.loadMessagesFromApi(
                    view.getConversationDetails().id,
                    createdDateBefore,
                    true
                )
            .b(Schedulers.b())
            .a(AndroidSchedulers.a())
            .a(LoadOlderConsumer(this), LoadOlderErrorHandler(this))
        )
    }



    /**
     * Replaces every mention name in the text with a space and stores its position in the mention.
     * Mentions whose name is no longer in the text are dropped.
     */
    private fun replaceMentionNames(messageText: String): String {

        var mText: String = messageText
        var offset = 0

        // An explicit iterator is used so stale mentions can be removed while looping; mentions
        // are handled in list order and the offset assumes that order matches their order in the
        // text.
        val iterator = mentions.iterator()

        while (iterator.hasNext()) {

            val mention = iterator.next()

            val mentionName = "@" + mention.name


            if (mText.contains(mentionName)) {

                val wordsContainsDuplicatedName =
                    mText.split(mentionName.toRegex()).dropLastWhile { it.isEmpty() }

                var s: Array<String> = wordsContainsDuplicatedName.toTypedArray()

                // Two or more pieces after splitting means the name occurs with text after it, or
                // more than once, so the recorded position has to pick the right occurrence;
                // otherwise the first match is taken.
                if (s.size >= 2) {


                    val messageBuilder = StringBuilder(mText)


                    var mentionIndex = 0

                    while (mentionIndex != -1 && (messageBuilder.indexOf(mentionName, mentionIndex).also {
                            mentionIndex = it
                        }) != -1) {

                        // The recorded positionIndex is where the name started in the original
                        // text; subtracting offset shifts it by the characters already removed
                        // from earlier mentions, so only the occurrence at that exact spot is
                        // replaced when the same name appears more than once.
                        if (mentionIndex == mention.positionIndex - offset) {
                            mention.positionIndex = mentionIndex


                            messageBuilder.replace(mentionIndex, mentionIndex + mentionName.length, " ")
                            // Each replacement swaps "@name" (name length + 1) for a single space,
                            // so the text shrinks by exactly the name length; a mention recorded
                            // at 10 after one earlier mention of "Ann" is looked for at 7.
                            offset += mention.name.length

                            break

                        }

                        // Step past this occurrence so indexOf does not find the same match again
                        // and loop forever.
                        mentionIndex += 1

                    }

                    mText = messageBuilder.toString()


                } else {
                    // The position is read before the replace, while the name is still in the
                    // text.
                    mention.positionIndex = mText.indexOf(mentionName)
                    // This replaces every occurrence of the name, not only the first.
                    mText = mText.replace(mentionName, " ")
                }

            } else {
                // A mention whose name the user deleted from the input is removed so it is not
                // sent with the message.
                iterator.remove()
            }
        }

        return mText
    }

    private fun showMessages(messageList: List<Message>) {
        view.showMessages(messageList)
    }

    /**
     * Marks the first and the last message of each group of consecutive messages.
     *
     * @param messages SORTED messages with 0 having the most recent date created (closest to current time).
     */
    private fun markMessageGroups(messages: List<Message>): List<Message> {
        // Messages are walked from the oldest (last index) to the newest.
        val size = messages.size

        for (i in size - 1 downTo 0) {
            val item = messages[i]
            if (i == size - 1) {
                // This is the oldest message.
                item.firstInMessageGroup = true
            } else {
                val nextItem = messages[i + 1]
                // Both chatUser values must be non-null or this throws.
                val senderChanged = item.chatUser!!.objectId != nextItem.chatUser!!.objectId
                // 1800000 ms is 30 minutes; a gap longer than that starts a new group even for the
                // same sender.
                val moreThan30Minutes =
                    Math.abs(item.dateCreated - nextItem.dateCreated) > 1800000L
                val nextIsEventMessage = nextItem.isEventMessage
                // A message following an event message also starts a new group.
                item.firstInMessageGroup = senderChanged || moreThan30Minutes || nextIsEventMessage
            }
        }

        for (i in size - 1 downTo 0) {
            val item = messages[i]
            if (i == 0) {
                item.lastInMessageGroup = true
            } else {
                val nextItem = messages[i - 1]
                // A message ends its group when the newer message after it starts a new one; index
                // 0, the newest, always ends one.
                item.lastInMessageGroup = nextItem.isFirstInMessageGroup
            }
        }

        return messages
    }

    override fun requestCameraAndStorage() {

        if (isActiveMember()) {
            rxPermissions.c(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).a(
                PermissionGrantedConsumer2(this),
                Throwable::printStackTrace
            )
                }
    }

    private fun requestMediaAccess(callType: CallType) {



        if (isActiveMember()) {
            if (view.hasCameraSupport()) {
                rxPermissions.c(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
                )
                    .a(
                        PermissionResultHandler2(this, callType),
                        Throwable::printStackTrace
                    )
            } else
                view.showNoCamera()
        }


    }


    override fun fetchLinkPreview(url: String) {

        disposables.b(repository.getLinkPreview(url)
                .b(Schedulers.b())
                .a(AndroidSchedulers.a())
                .a(LinkPreviewConsumer(this), LinkPreviewErrorHandler(this)))
    }


    private fun showServerError(errorBody: String) {
        // The body must hold an "error" object with a "message" string, or JSONObject throws.
        val errorMessage = JSONObject(errorBody).getJSONObject("error").getString("message")


        showErrorMessage(errorMessage)
    }

    private fun searchUsers(sequence: CharSequence): List<ChatUser>? {

        try {
            val chatusers = repository.getChatUsers(view.getConversationDetails())

            val replayList = RealmList<ChatUser>()

            if (sequence.isNotEmpty()) {
                for (user in chatusers) {
                    // Matching is a case-insensitive substring search; an empty sequence returns
                    // every user.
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
            // Null is returned when the Realm lookup fails, separate from an empty result.
            return null
        }

    }

    override fun showMembers() {

        disposables.b(repository.getGroupMembers(view.getConversationDetails().id)
                .b(Schedulers.b())
                .a(AndroidSchedulers.a())
                .a(MembersConsumer(this), { it.printStackTrace() }))
    }


    override fun goToUserProfile(clickedUserId: Int) {
        view.showProgress()

        // Use the cached conversation details when there are any.
        val details = repository.getCachedConversation(clickedUserId)
        if (details != null) {
            Logger2.debug(TAG, "Go to user profile from cache")
            view.hideProgress()
            view.openUserProfile(details.id)
        } else {
            // Not cached: load them from the api.
            val singleUserProfile = repository.fetchConversation(clickedUserId)

            disposables.b(singleUserProfile.b(Schedulers.b())
                    .a(AndroidSchedulers.a())
                    .a(ConversationDetailsHandler(this), UserProfileErrorHandler3(this)))
        }
    }

    override fun openGallery() {

        if (isActiveMember()) {
            rxPermissions.c(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .a(GalleryPermissionConsumer(this), Throwable::printStackTrace)
        }
    }

    override fun takePicture(
        takenMediaUri: String,
        quality: Int
    ) {
        disposables.b(GalleryRepository.processMediaUri(Uri.parse(takenMediaUri), quality).a(AndroidSchedulers.a())
                .a(ResultDispatcher(this, quality), { it.printStackTrace() }))
    }


    override fun sendVideo(video: ImageItem) {
        val recipients = getRecipients()
        uploadAttachmentHelper.sendVideo(video, recipients = recipients)
        view.scrollToBottom()
    }

    override fun cacheDraft(message: String) {

        RealmHelper.saveDraft(
                view.getConversationDetails().id,
                message
            )
    }


    override fun sendVideoMessage(video: ImageItem?) {

        Logger2.debug("WebRtc_calls", "from secure presenter ")
        val recipients = getRecipients()
        val recordedUri = video
        uploadAttachmentHelper.sendMedia(recordedUri!!, recipients = recipients)
        view.scrollToBottom()
    }

    override fun sendImage(originalUri: String) {

        val recipients = getRecipients()
        uploadAttachmentHelper.sendImage(originalUri, recipients = recipients)

        view.scrollToBottom()
    }

    private fun parseMessage(errorMessage: String): String {

        val jsonObject = JSONObject(errorMessage)

        return jsonObject.getString("message")
    }

    private fun showErrorMessage(errorMessage: String) {
        view.showMessage(errorMessage)
    }

    private fun showInfoMessage(message: String) {
        view.showMessage(message)
    }



    private fun isActiveMember(): Boolean {
        // Every action guarded by this shows the not-member state and a message when the user has
        // left the group.
        if (!view.getConversationDetails().isActive()) {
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

        deleteMessageLocally(DeleteMailRequest(message.id, true, message.conversationId),recipients)

    }

    fun requestTranslation(message: Message) {
        // Without a chosen translation language the setup is shown first instead of translating.
        if (SessionPreferences.getTranslationLanguage() == null) {
            view.showLanguageSetup(message)
        } else
            translateMessage(message)
    }

    override fun translateMessage(message: Message) {

        view.showProgress()

        val language = SessionPreferences.getTranslationLanguage()
        val sequence = HtmlUtils.sanitizeString(message.content)
        val contentList = arrayListOf(TranslationRequestBody(sequence.toString()))

        disposables.b(ServiceFactory.getTranslationService().translate(language, contentList).b(Schedulers.b())
                .a(AndroidSchedulers.a())
                .a(TranslationResponseConsumer(this, message), TranslationErrorHandler2(this)))
    }

    private fun setTranslation(message: Message, translation: Translation) {
        Logger2.debug("TAG", "Successfully translated message")
        message.translation = translation
        view.showTranslation(message)
        view.hideProgress()

    }


    fun deleteForMyself(message: Message) {

        // Deleting for myself addresses only the logged-in user with objectTypeId 0.
        val mDeleteForEveryOne = false

        val recipients = listOf(SimpleObject(SessionPreferences.getLoggedUserId().toString(), 0))
        deleteMessageLocally(DeleteMailRequest(message.id, mDeleteForEveryOne, message.conversationId), recipients)

    }

    override fun downloadAttachment(message: Message) {

        view.showProgress()


            // Only the first attachment is used; first() throws if the list is empty.
            val attachment = message.attachments.first() as Attachment?

             disposables.b(repository.downloadAttachment(attachment!!)
                    ?.b(Schedulers.b())
                    ?.a(AndroidSchedulers.a())!!
                    .a(AttachmentDownloadConsumer(this, attachment), PermissionGrantObserver2(this)))

    }

    private fun deleteMessageLocally(deleteMailRequest: DeleteMailRequest, recipients: List<SimpleObject>) {

        // A local group session is fetched or created for the conversation before the delete
        // request is sent.
        val groupSessionStore = GroupSessionStore()
        val repeatedList = ArrayList<Any>()

        disposables.b(groupSessionStore.getOrCreateLocalGroupSession(deleteMailRequest.conversationId)
                .a(GroupSessionConsumer(
                    this,
                    deleteMailRequest,
                    recipients,
                    groupSessionStore,
                    repeatedList
                ), MailDeleteConsumer(this)))


    }

    private fun deleteMailAndMessage(encryptedMails: MultipleGroupDeviceInsertMailRequest, deleteMailRequest: DeleteMailRequest) {

        // A local-only delete with no devices to notify skips the api and removes the message from
        // the repository directly.
        if (!deleteMailRequest.deleteForEveryOne && encryptedMails.deviceIds.isEmpty())
            repository.deleteMessage(deleteMailRequest.messageId, view.getConversationDetails().id)
        else {

            ApiClient.getToken().b(Schedulers.b())
                    .a(DeleteMailRequestMapper(encryptedMails))
                    .a(AndroidSchedulers.a())
                    .a(DeleteMailConsumer(this, deleteMailRequest), DeleteMailErrorHandler(this))

        }

    }


    inner class MentionSpan internal constructor(val start: Int, val end: Int) : ClickableSpan() {


        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(view.getContext(), R.color.primary)
        }

        override fun onClick(view: View) {

        }

    }

    override fun showMessageMenu(message: Message) {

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
        val attachment = message.attachments.first() as Attachment?

        if (FilePicker.isLocalFile(attachment!!.url)) {
            val recipients = getRecipients()
            uploadAttachmentHelper.resendMessage(message, recipients = recipients)
        } else {
            requestResend(message.id)
        }

    }

    override fun downloadMedia(
        mediaName: String,
        index: Int
    ) {
        // An empty name or a negative index is ignored before asking for permissions.
        if (TextUtils.isEmpty(mediaName) || index <= -1) return

        if (isActiveMember()) {
            rxPermissions.c(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .a(PermissionGrantedHandler(this, mediaName, index),
                            Throwable::printStackTrace)
        }


    }


    override fun requestResend(messageId: String) {

        EventBus.b().b(ResendMessageEvent(messageId, getRecipients()))

    }

    fun showMediaMenuForSender(message: Message) {

        val options = arrayOf("Download", "Delete for Myself")

        // Delete for Everyone is offered only when sentStatus is 2, so its index 2 matches
        // onSenderMediaOptionSelected.
        val finalOptions = if (message.sentStatus == 2)
            options + "Delete for Everyone"
        else
            options

        view.showMediaOptionsForSender(message, finalOptions)
    }

    fun showTextMenuForSender(message: Message) {
        // Option order must match the indices handled in onSenderTextOptionSelected.
        val options = if (message.sentStatus == 2)
            arrayOf("Copy Text", "Delete for Myself", "Delete for Everyone")
        else
            arrayOf("Copy Text", "Delete for Myself")

        view.showTextOptionsForSender(message, options)
    }

    fun isOwnMessage(message: Message): Boolean {
        return message.chatUser!!.objectId == ChatApplication.getInstance().getUserId().toString()
    }

    fun showTextMenu(message: Message) {
        // Option order must match the indices handled in onTextOptionSelected.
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

    override fun onSenderMediaOptionSelected(message: Message, which: Int) {
        when (which) {
            0 -> requestDownload(message)
            1 -> deleteForMyself(message)
            2 -> deleteForEveryone(message)
        }
    }

    override fun onMediaOptionSelected(message: Message, which: Int) {
        when (which) {
            0 -> requestDownload(message)
            1 -> deleteForMyself(message)
        }
    }

    override fun requestVideoRecording() {
        if (isActiveMember()) {
            rxPermissions.c(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).a(VideoPermissionConsumer(this), Throwable::printStackTrace)
        }
    }

    override fun setLinkPreview(linkPreview: LinkPreview?) {
        this.linkPreview = linkPreview
    }

    override fun listenForMentions() {
        // The first text event is skipped so the initial input content does not start a mention
        // search.
        disposables.b(RxTextView.a(view.getMessageInput()).a(1L)
                .d(MentionTextMapper(this))
                .d(MentionSearchMapper(this))
                .b(MentionSearchHandler(this))
                .a(20L, TimeUnit.SECONDS)
                .a(AndroidSchedulers.a())
                .a(MentionResultConsumer(this), { it.printStackTrace() }))
    }


    override fun handleConferenceInfo(
        event: CallDetails
    ) {
        val conferenceInfo = event.conferenceInfo

        if (conferenceInfo.isActive()) {
            // Joining is refused when the conference has reached its member limit.
            if (!conferenceInfo.limitReached) {
                // Join the running conference.
                CallLauncher.startGroupCallWithConference(
                    view.getConversationDetails(),
                    event.callType,
                    conferenceInfo.conferenceId
                )
            } else view.showMessage("Maximum of members in call has been reached!")
        } else {
            // No running conference: show the members who are waiting.
            val members =
                repository.getWaitingMembers(view.getConversationDetails(), event.conferenceInfo.waitingParticipants)
            view.showWaitingMembers(
                event.callType,
                members
            )
        }
    }

    companion object {
        private const val TAG = "GroupChatPresenter"
    }

    override fun startVideoCall() {
        requestMediaAccess(CallType.Video)
    }

    override fun startAudioCall() {
        requestMediaAccess(CallType.Audio)
    }


}
