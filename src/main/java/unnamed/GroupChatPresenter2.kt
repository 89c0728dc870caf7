/*
 * Drives a group chat screen by turning view actions into GroupChatRepository, permission, gallery
 * and translator calls, and pushing results back to the GroupChatView. start() subscribes to the
 * local message stream, refreshes messages from the API and loads the conversation. Most chains
 * run on the io scheduler, are observed on the Android main thread and are added to one
 * CompositeDisposable that stop() clears, so start and stop follow the view's lifecycle. Outgoing
 * messages are built here and posted on the default EventBus rather than handed to the repository.
 * Sending and every permission request first pass canUseMessages(), which blocks them once the
 * conversation is inactive. Pending mentions and a link preview are mutable state that the next
 * sendMessage consumes and resets.
 */
package unnamed

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.jakewharton.rxbinding2.widget.RxTextView
import com.jalviria.R
import com.jalviria.adapters.MentionUsersAdapter
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Link
import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.exceptions.RealmException
import io.realm.RealmList
import androidx.core.content.ContextCompat

import java.util.UUID
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class GroupChatPresenter2(override var view: GroupChatView,
                          var repository: GroupChatRepository,
                          private val rxPermissions: RxPermissions,
                          private val uploadAttachmentHelper: AttachmentFactory) : ChatWindowPresenter {

    var scrollPosition = 0

    var selectedIndex: Int = 0

    /**
     * Set through setLinkPreview. sendMessage turns it into a Link only when its attributes are
     * non-empty, and always resets it to null afterwards.
     */
    internal var linkPreview: LinkPreview? = null

    /**
     * Mentions picked while composing. replaceMentions rewrites their positionIndex and drops
     * those no longer in the text; sendMessage copies the rest into the message and clears the
     * list.
     */
    var mentions: MutableList<Mention> = ArrayList<Mention>()
    /**
     * clear() in stop() disposes every chain added here. The container stays reusable for a later
     * start(). Permission-request subscriptions are not added to it.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Handed to the mention adapter so that a picked user reaches this presenter through
     * MentionSelectionListener.
     */
    val mentionUsersListener: MentionUsersAdapter.OnUserSelectedListener = MentionSelectionListener(this)


    /**
     * Opens three chains. The repository message stream is mapped by MessageListMapper3 into
     * MessagesConsumer3. An API refresh goes to RefreshConsumer. The conversation load goes to
     * GroupMembersLoadedConsumer, and its errors are only printed.
     */
    override fun start() {
        view.showLoading()
        subscriptions.add(repository.observeMessages(view.conversationDetails.id)
                .map(MessageListMapper3(this))
                .subscribe(MessagesConsumer3(this), MessageLoadErrorHandler2(this)))
        subscriptions.add(repository.loadMessagesFromApi(view.conversationDetails.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshConsumer(this), LoadMessagesErrorHandler(this)))
        val conversation = repository.loadConversation(view.conversationDetails.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscriptions.add(conversation.subscribe(GroupMembersLoadedConsumer, InvokeConsumer(PrintStackTraceFunction)))
    }

    fun showMessage(msg: Message) {
        view.showMessage(msg)
    }

    override fun attachVideo() {
        attachMedia(CallType.Video)
    }

    override fun attachAudio() {
        attachMedia(CallType.Audio)
    }

    /**
     * Runs only for members and only when the view allows a call. It then requests microphone and
     * camera, and CallPermissionConsumer gets the result together with the chosen call type.
     */
    fun attachMedia(callType: CallType) {
        if (canUseMessages()) {
            if (view.canStartCall()) {
                val permissions = rxPermissions.request(RECORD_AUDIO, CAMERA)
                permissions.subscribe(CallPermissionConsumer(this, callType), InvokeConsumer(PrintStackTraceFunction))
            } else {
                view.showCallUnavailable()
            }
        }
    }

    /**
     * Deletes the message through deleteMessage(id, true) and passes the original msg to
     * MessageDeleteCallback, which handles the successful delete.
     */
    fun resendMessage(msg: Message) {
        view.showLoading()
        subscriptions.add(repository.deleteMessage(msg.id, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessageDeleteCallback(this, msg), DeleteMessageErrorConsumer2(this)))
    }

    /**
     * Only a message with sentStatus 2 is deleted through the repository. Any other status, such
     * as the 1 that sendMessage gives new messages, is handled locally by cacheMessages, and the
     * spinner is hidden at once.
     */
    fun deleteMessage(msg: Message) {
        view.showLoading()
        if (msg.sentStatus == 2) {
            subscriptions.add(repository.deleteMessage(msg.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MessageDeleteConsumer(this, msg), DeleteMessageErrorHandler(this)))
        } else {
            repository.cacheMessages(msg.id, view.conversationDetails.id)
            view.hideLoading()
        }
    }

    fun openMessage(msg: Message) {
        view.openMessage(msg)
    }

    fun showOtherOptions(msg: Message) {
        view.showOtherOptions(msg, arrayOf("Download", "Forward", "Delete for Myself"))
    }

    fun showTextOptions(msg: Message) {
        view.showTextOptions(msg, arrayOf("Copy Text", "Forward", "Delete for Myself", "Translate"))
    }

    fun showReceivedOptions(msg: Message) {
        val items = arrayOf("Download", "Forward", "Delete for Myself")
        // sentStatus 2 adds "Delete for Everyone" as a fourth entry; any other status keeps three.
        view.showReceivedOptions(msg, if (msg.sentStatus == 2) items + "Delete for Everyone" else items)
    }

    fun showOwnMessageOptions(message: Message) {
        val items = if (message.sentStatus == 2)
            arrayOf("Copy Text", "Forward", "Delete for Myself", "Delete for Everyone")
        else
            arrayOf("Copy Text", "Forward", "Delete for Myself")

        view.showOwnOptions(message, items)
    }

    /**
     * Compares the sender's objectId string with the profile user id converted to text. A message
     * without a chatUser throws here.
     */
    fun isMyMessage(message: Message): Boolean {
        return message.chatUser!!.objectId == ChatApplication.getInstance().profileUserId.toString()
    }

    /**
     * When no translation language is stored, the user is sent to translation settings instead.
     */
    fun translateOrShow(message: Message) {
        if (SessionPreferences.getTranslationLanguageCode() == null) {
            view.showTranslationSettings(message)
        } else {
            translateMessage(message)
        }
    }

    override fun stop() {
        subscriptions.clear()
    }

    override fun showMessageInfo(message: Message) {
        view.showMessageInfo(message)
    }

    override fun requestMediaPermissions() {
        if (canUseMessages()) {
            val permissions = rxPermissions.request(WRITE_EXTERNAL_STORAGE, CAMERA)
            permissions.subscribe(PermissionGrantedConsumer(this), InvokeConsumer(ThrowablePrinterRefThree))
        }
    }

    /**
     * Downloads only the first attachment. first() throws on an empty list, so the message must
     * carry at least one Attachment.
     */
    override fun downloadAttachment(message: Message) {
        view.showLoading()
        val attachment = message.attachments.first() as Attachment
        subscriptions.add(repository.downloadAttachment(attachment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FileDownloadConsumer3(this, attachment), AttachmentDownloadErrorHandler(this)))
    }

    /**
     * Builds the message locally with status 1, one random id, a separate random clientMessageId,
     * the current user as sender and the current time. It then posts it as MessageSentEvent,
     * scrolls, refreshes and clears the input.
     */
    override fun sendMessage(messageContent: String) {
        var message = messageContent
        if (canUseMessages()) {
            val outgoingMessage = Message()
            // Mentions are rewritten before content is set, so the stored text matches the
            // recorded positions. The list is copied into a RealmList and then cleared for the
            // next message.
            if (mentions.size > 0) {
                message = replaceMentions(message)
                outgoingMessage.mentions = RealmList<Mention>().apply { addAll(mentions) }
                mentions.clear()
            }
            outgoingMessage.id = UUID.randomUUID().toString()
            outgoingMessage.sentStatus = 1
            outgoingMessage.content = message
            outgoingMessage.chatUser = ChatUser.getMySender()
            outgoingMessage.clientMessageId = UUID.randomUUID().toString()
            outgoingMessage.conversationId = view.conversationDetails.id
            outgoingMessage.dateCreated = System.currentTimeMillis()
            linkPreview?.let {
                if (it.linkAttributesNotEmpty()) {
                    val link = Link()
                    link.id = UUID.randomUUID().toString()
                    link.imageUrl = it.imageUrl
                    link.title = it.title
                    link.link = it.link
                    link.description = it.description
                    link.messageId = outgoingMessage.id
                    link.dateCreated = System.currentTimeMillis()

                    outgoingMessage.links.add(link)
                }
            }
            linkPreview = null
            EventBus.getDefault().post(MessageSentEvent(outgoingMessage))
            view.scrollToBottom()
            view.notifyDataChanged()
            view.clearInput()
        }
    }

    /**
     * Replaces each "@name" of the pending mentions with a single space and stores the
     * position where it was found; mentions no longer present in the text are dropped.
     */
    fun replaceMentions(content: String): String {
        // Each replacement swaps "@" plus the name for one space, so the text shrinks by exactly
        // name.length; removedLength sums that shrink.
        var result = content
        val iterator = mentions.iterator()
        var removedLength = 0
        while (iterator.hasNext()) {
            val mention = iterator.next()
            val mentionText = "@" + mention.name
            if (result.contains(mentionText)) {
                // Trailing empty parts are dropped. For "hi @Ann" this leaves ["hi "], size 1, so
                // the single-replace branch below runs; "@Ann hi @Ann" leaves two parts and takes
                // the positional search.
                val parts = result.split(mentionText).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (parts.size >= 2) {
                    val builder = StringBuilder(result)
                    var index = 0
                    while (index != -1) {
                        index = builder.indexOf(mentionText, index)
                        if (index == -1) {
                            break
                        }
                        // Stored positions predate earlier collapses, so the shift only lines up
                        // when earlier list entries lie earlier in the text. Example: "hi @Ann and
                        // @Ann" with positionIndex 12 skips the match at 3, replaces at 12 and
                        // adds 3 to removedLength.
                        if (index == mention.positionIndex - removedLength) {
                            mention.positionIndex = index
                            builder.replace(index, mentionText.length + index, " ")
                            removedLength += mention.name.length
                            break
                        }
                        index++
                    }
                    result = builder.toString()
                    // If no occurrence sits at the shifted position, the text is left unchanged
                    // and the mention is still kept.
                    continue
                }
                // Records the first occurrence and replaces every occurrence of the mention text
                // with a space.
                mention.positionIndex = result.indexOf(mentionText)
                result = result.replace(mentionText, " ")
                continue
            }
            iterator.remove()
        }
        return result
    }

    /**
     * Index 0 shows details, 1 opens, 2 deletes and 3 resends; any other index does nothing.
     */
    override fun showMessageOptionsFor(message: Message, index: Int) {
        if (index == 0) {
            showMessageDetails(message)
        } else if (index == 1) {
            openMessage(message)
        } else if (index == 2) {
            deleteMessage(message)
        } else if (index == 3) {
            resendMessage(message)
        }
    }

    /**
     * Picks the menu by sender: the own-message menu for the user's messages and the text menu for
     * the rest.
     */
    override fun sendTypingEvent(message: Message) {
        if (isMyMessage(message)) {
            showOwnMessageOptions(message)
        } else {
            showTextOptions(message)
        }
    }

    /**
     * Same mapping as showMessageOptionsFor, except that 0 shows the message instead of its
     * details.
     */
    override fun onMessageClick(message: Message, position: Int) {
        if (position == 0) {
            showMessage(message)
        } else if (position == 1) {
            openMessage(message)
        } else if (position == 2) {
            deleteMessage(message)
        } else if (position == 3) {
            resendMessage(message)
        }
    }

    /**
     * An active conference is joined unless its member limit is reached. An inactive one shows the
     * waiting participants that the repository keeps after filtering them against this
     * conversation.
     */
    override fun onConferenceEvent(event: CallDetails) {
        val info = event.conferenceInfo
        if (info.isActive) {
            if (!info.limitReached) {
                CallLauncher.startGroupCallWithConference(view.conversationDetails, event.callType, info.conferenceId)
            } else {
                showToast("Maximum of members in call has been reached!")
            }
        } else {
            val participants = repository.filterWaitingParticipants(view.conversationDetails, event.conferenceInfo.waitingParticipants)
            view.showWaitingParticipants(event.callType, participants)
        }
    }

    /**
     * Refuses while any call or direct call is ongoing. Otherwise, after the membership check, it
     * requests microphone, camera and storage.
     */
    override fun requestCallPermissions() {
        val manager = CallManager2.getInstance()
        if (!manager.areWeInCall() && !manager.areWeInDirectCallWithMyHello()) {
            if (canUseMessages()) {
                val permissions = rxPermissions.request(RECORD_AUDIO, CAMERA, WRITE_EXTERNAL_STORAGE)
                permissions.subscribe(PermissionGrantListener(this), InvokeConsumer(PrintStackTraceFunction))
            }
        } else {
            showToast("You have an active call ongoing.")
        }
    }

    /**
     * Uses the same API load as start(), narrowed by messageId, and hands the result to
     * GroupChatMessagesLoadedConsumer.
     */
    override fun loadMoreMessages(messageId: Long) {
        view.showLoading()
        subscriptions.add(repository.loadMessagesFromApi(view.conversationDetails.id, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupChatMessagesLoadedConsumer(this), MoreMessagesErrorHandler(this)))
    }

    /**
     * Shows no spinner. The fetched link goes to MoreMessagesConsumer, and failures go to
     * LinkPreviewErrorHandler.
     */
    override fun loadLinkPreview(url: String) {
        subscriptions.add(repository.fetchLink(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MoreMessagesConsumer<Any>(this), LinkPreviewErrorHandler(this)))
    }

    /**
     * Only stores the current input as the conversation's draft through ChatRealmRepository.
     */
    override fun sendTypingStatus(message: String) {
        ChatRealmRepository.updateDraftMessage(view.conversationDetails.id, message)
    }

    override fun requestCameraPermission() {
        if (canUseMessages()) {
            val permissions = rxPermissions.request(WRITE_EXTERNAL_STORAGE, CAMERA)
            permissions.subscribe(PermissionResultConsumer7(this), InvokeConsumer(PrintStackTraceFunction15))
        }
    }

    override fun showMessageSettings(message: Message) {
        view.showMessageSettings(message)
    }

    /**
     * org.json throws JSONException when the text is not an object or has no "message" string.
     */
    fun parseMessage(message: String): String {
        val obj = JSONObject(message)
        return obj.getString("message")
    }

    override fun onMessageAction(message: Message, option: Int) {
        if (option == 0) {
            showMessage(message)
        } else if (option == 1) {
            openMessage(message)
        } else if (option == 2) {
            deleteMessage(message)
        } else if (option == 3) {
            translateOrShow(message)
        }
    }

    override fun requestStoragePermission() {
        if (canUseMessages()) {
            val permissions = rxPermissions.request(WRITE_EXTERNAL_STORAGE)
            permissions.subscribe(PermissionResultConsumer6(this), InvokeConsumer(PrintStackTraceFunction14))
        }
    }

    /**
     * Expects the shape {"error":{"message":...}}. A different shape throws JSONException before
     * any toast is shown.
     */
    fun handleErrorResponse(errorResponse: String) {
        val obj = JSONObject(errorResponse)
        val errorMessage = obj.getJSONObject("error").getString("message")
        showError(errorMessage)
    }

    /**
     * The membership gate for sending and permission requests. An inactive conversation switches
     * the view to its non-member state, shows a toast and returns false.
     */
    private fun canUseMessages(): Boolean {
        if (!view.conversationDetails.isActive) {
            view.showNotMemberState()
            showToast("You are no longer a member of this group.")
            return false
        }
        return true
    }

    /**
     * chatAction 0 sends the path as an original document. Any other value looks the file up by
     * name in the gallery, and MediaDispatcher handles the match on the main thread.
     */
    fun uploadMedia(filePath: String, chatAction: Int) {
        if (chatAction == 0) {
            uploadOriginalFile(filePath)
        } else {
            subscriptions.add(GalleryRepository.queryMediaByName(filePath, chatAction)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MediaDispatcher(this), ThrowablePrinter4))
        }
    }

    // Marks where each run of messages from the same sender (within 30 minutes) starts and ends.
    fun groupMessages(messages: List<Message>): List<Message> {
        // Walks from the last index down, so the last element always starts a group. Each other
        // element starts one when its sender differs from element i+1, the gap exceeds 1,800,000
        // ms, or element i+1 is an event message.
        for (i in messages.indices.reversed()) {
            val currentMessage = messages[i]
            if (i == messages.size - 1) {
                currentMessage.isFirstInMessageGroup = true
            } else {
                val lastMessage = messages[i + 1]
                currentMessage.isFirstInMessageGroup = currentMessage.chatUser!!.objectId != lastMessage.chatUser!!.objectId ||
                        Math.abs(currentMessage.dateCreated - lastMessage.dateCreated) > 30 * 60 * 1000 ||
                        lastMessage.isEventMessage
            }
        }

        // An element ends a group when it is index 0 or the element before it starts one. Example:
        // the same sender at times 0, 10 and 50 minutes at indices 2, 1 and 0 gives the groups
        // {2,1} and {0}. The list's own elements are modified and the same list is returned.
        for (i in messages.indices.reversed()) {
            messages[i].isLastInMessageGroup = i == 0 || messages[i - 1].isFirstInMessageGroup
        }

        return messages
    }

    fun showMessages(messages: List<Message>) {
        view.showMessages(messages)
    }

    /**
     * Asks the repository to mark the conversation read; MarkReadConsumer handles the result.
     */
    override fun loadMessages() {
        subscriptions.add(repository.markConversationRead(view.conversationDetails.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MarkReadConsumer(this), MarkReadErrorHandler2))
    }

    /**
     * Sanitizes the HTML content and sends it as one TranslationRequestBody with the stored
     * language code. TranslationResultConsumer2 receives the result together with the message.
     */
    override fun translateMessage(message: Message) {
        view.showLoading()

        val language = SessionPreferences.getTranslationLanguageCode()
        val spanned = HtmlUtils.sanitizeString(message.content)
        val body = arrayListOf(TranslationRequestBody(spanned.toString()))

        subscriptions.add(ServiceFactory.getTranslatorService()
                .translate(language, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TranslationResultConsumer2(this, message), TranslateErrorConsumer(this)))
    }

    /**
     * Stores the translation on the message, redraws just that message and hides the spinner shown
     * by translateMessage.
     */
    fun applyTranslation(msg: Message, translation: Translation) {
        Logger2.debug("TAG", "Successfully translated message")
        msg.translation = translation
        view.updateMessage(msg)
        view.hideLoading()
    }

    /**
     * Resolves the captured URI through the gallery and passes the match, with the chat value, to
     * ChatActionConsumer on the main thread.
     */
    override fun uploadTakenMedia(takenMediaUri: String, chat: Int) {
        val uri = Uri.parse(takenMediaUri)
        subscriptions.add(GalleryRepository.queryMediaByUri(uri, chat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatActionConsumer(this, chat), StackTracePrinter4))
    }

    /**
     * A downloadable first-attachment URL hands the message to AttachmentFactory.sendMessage.
     * Otherwise a MessageDeletedEvent is posted for it.
     */
    override fun openAttachment(message: Message) {
        val attachment = message.attachments.first() as Attachment
        if (FilePicker.isDownloadable(attachment.url)) {
            uploadAttachmentHelper.sendMessage(message)
        } else {
            notifyMessageDeleted(message.id)
        }

    }

    /**
     * A cached conversation for the id opens the profile immediately. Otherwise it is loaded, and
     * DeleteConversationObserver receives the result.
     */
    override fun openUserProfile(chatUserId: Int) {
        view.showLoading()
        val member: ConversationDetails? = repository.getConversation(chatUserId)
        if (member != null) {
            Logger2.debug("GroupChatPresenter", "Go to user profile from cache")
            view.hideLoading()
            view.openUserProfile(member.id)
        } else {
            subscriptions.add(repository.loadConversationInfo(chatUserId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DeleteConversationObserver(this), UserProfileErrorHandler2(this)))
        }
    }

    override fun observeMessageInput() {
        // skip(1) ignores the initial text emission. Typed text passes a short debounce, then is
        // mapped to a query, then to matching users, and only filtered results are shown.
        subscriptions.add(RxTextView.textChangeEvents(view.messageInput)
                .skip(1)
                .debounce(20, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(MentionTextFilter(this))
                .map(MentionSearchMapper(this))
                .filter(MentionUsersFilter(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MentionUsersConsumer2(this), MentionQueryErrorHandler))
    }

    /**
     * An empty query returns every member. Otherwise a case-insensitive substring test on
     * displayName is applied, so "an" matches "Ann" and "Dana". A RealmException returns null
     * instead of a list.
     */
    fun filterMentionUsers(query: CharSequence): List<ChatUser>? {
        try {
            val members = repository.getMembersAsChatUsers(view.conversationDetails)
            val result = RealmList<ChatUser>()
            if (query.isNotEmpty()) {
                for (user in members) {
                    if (user.displayName.toLowerCase().contains(query.toString().toLowerCase())) {
                        result.add(user)
                    }
                }
            } else {
                result.addAll(members)
            }
            return result
        } catch (e: RealmException) {
            e.printStackTrace()
            return null
        }
    }

    override fun uploadOriginalFile(originalUri: String) {
        uploadAttachmentHelper.sendDocument(originalUri)
        view.notifyDataChanged()
    }

    override fun uploadImage(image: ImageItem?) {
        // The image must be non-null or this throws. Each upload goes through AttachmentFactory
        // and then refreshes the list.
        uploadAttachmentHelper.sendImage(image!!)
        view.notifyDataChanged()
    }

    override fun uploadVideo(video: ImageItem) {
        uploadAttachmentHelper.sendVideo(video)
        view.notifyDataChanged()
    }

    private fun showError(message: String) {
        view.showToast(message)
    }

    fun showToast(message: String) {
        view.showToast(message)
    }

    override fun saveMedia(mediaName: String, attachType: Int) {
        // Rejects an empty name or a negative attachType, so -1 is refused and 0 is accepted. Then
        // storage permission is requested, and MediaSaveConsumer gets the result.
        if (!TextUtils.isEmpty(mediaName) && attachType > -1) {
            if (canUseMessages()) {
                val permissions = rxPermissions.request(WRITE_EXTERNAL_STORAGE)
                permissions.subscribe(MediaSaveConsumer(this, mediaName, attachType), InvokeConsumer(PrintStackTraceFunction11))
            }
        }
    }

    /**
     * Deletion is announced only as a MessageDeletedEvent on the default EventBus.
     */
    override fun notifyMessageDeleted(messageId: String) {
        EventBus.getDefault().post(MessageDeletedEvent(messageId))
    }

    /**
     * The user's own messages get the received-options menu; other messages get the other-options
     * menu.
     */
    override fun showMessageMenu(message: Message) {
        if (isMyMessage(message)) {
            showReceivedOptions(message)
        } else {
            showOtherOptions(message)
        }
    }

    /**
     * Only indexes 0 to 2 act: details, open and delete.
     */
    override fun showMessageMenuItem(message: Message, menuItemIndex: Int) {
        if (menuItemIndex == 0) {
            showMessageDetails(message)
        } else if (menuItemIndex == 1) {
            openMessage(message)
        } else if (menuItemIndex == 2) {
            deleteMessage(message)
        }
    }

    override fun showMessageDetails(message: Message) {
        view.showMessageDetails(message)
    }

    override fun setLinkPreview(linkPreview: LinkPreview?) {
        this.linkPreview = linkPreview
    }

    /**
     * Marks a mention's start and end offsets. Clicking it does nothing, and it draws in the
     * primary color without an underline. As an inner class it reaches the presenter's view for a
     * context, which must be non-null.
     */
    inner class MentionSpan(start: Int, end: Int) : ClickableSpan() {
        val start: Int
        val end: Int

        init {
            this.start = start
            this.end = end
        }

        override fun onClick(tv: View) {

        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(view.getContext()!!, R.color.primary)
        }

    }

    companion object
}
