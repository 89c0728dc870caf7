/*
 * Loads a conversation's attachments for the view: a shared-media stream, plus a paged,
 * token-authenticated search whose items get their chat users resolved before being collected into
 * one list. Every subscription joins one CompositeDisposable, so dispose cancels all of them
 * together. Network work runs on the IO scheduler, and results are handled on the main thread.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.ChatUser

import java.text.SimpleDateFormat
import java.util.Date

class AttachmentPresenter(
        val view: AttachmentCallback
) {
    /**
     * Owns every subscription this presenter starts and is cleared only by dispose; once disposed,
     * RxJava disposes anything added later at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * A null id does nothing; otherwise both the shared-media stream and the first page, dated
     * now, are started.
     */
    fun loadAttachments(conversationId: String?) {
        conversationId?.let {
            fetchAttachments(it)
            processAttachments(it)
        }
    }

    private fun fetchAttachments(conversationId: String) {
        disposables.add(
                SharedMediaRepository.getSharedMediaObservable(conversationId)
                        .map(AttachmentFilter(this))
                        .subscribe(AttachmentsConsumer(this), ErrorPrinter2)
        )
    }

    /**
     * Assumes the input is grouped by date, since each change of month and year from the previous
     * item adds a header. For example, Jan 5, Jan 20 and Feb 3 give header(Jan), Jan 5, Jan 20,
     * header(Feb), Feb 3. The first item always opens a group.
     */
    fun insertMonthHeaders(attachments: List<Attachment>): List<Attachment> {
        val result = mutableListOf<Attachment>()
        val sdf = SimpleDateFormat("MMMM, yyyy")
        var lastDate = ""
        attachments.forEach {
            val formattedCreatedTime = sdf.format(Date(it.dateCreated))
            if (lastDate == formattedCreatedTime) {
                result.add(it)
            } else if (lastDate != formattedCreatedTime) {
                if (!result.contains(it)) {
                    val headerAttachment = Attachment()
                    // Header ids come from the Long timestamp's hash, so two headers with the same
                    // timestamp share an id.
                    headerAttachment.id = it.dateCreated.hashCode().toString()
                    headerAttachment.isHeader = true
                    headerAttachment.dateCreated = it.dateCreated
                    result.add(headerAttachment)
                }
                result.add(it)
                lastDate = formattedCreatedTime
            }
        }

        return result.toList()
    }

    fun processAttachments(conversationId: String) {
        loadMoreAttachments(conversationId, System.currentTimeMillis())
    }

    /**
     * before is the cutoff time for this page. toList emits only when the whole stream completes,
     * so the success consumer gets every user-resolved attachment at once.
     */
    fun loadMoreAttachments(conversationId: String, before: Long) {
        view.showProgress()

        disposables.add(
                TokenManager.getToken()
                        .subscribeOn(Schedulers.io())
                        .flatMap(MessageSearchMapper(conversationId, before))
                        .map(AttachmentsLoader(this, conversationId))
                        .flatMapIterable(AttachmentListMapper)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(LoadFullChatUserFunction(this)::invoke)
                        .toList()
                        .subscribe(
                                AttachmentsSuccessConsumer(this),
                                ReloadOnErrorHandler<Any>(this)
                        )
        )
    }

    /**
     * Uses the cached Realm ChatUser when it has a display name and otherwise fetches the user
     * over the network. Throws at once if the attachment has no chatUser.
     */
    fun resolveChatUser(attachment: Attachment): Flowable<Attachment> {
        val existingUser = ChatRealmRepository.getRealm()
                .where(ChatUser::class.java)
                .equalTo("objectId", attachment.chatUser!!.objectId)
                .findFirst()

        return if (existingUser?.displayName == null) {
            TokenManager.getToken()
                    .subscribeOn(Schedulers.io())
                    .flatMap(AttachmentUserFetcher(attachment))
                    .map(ChatUserExtractor3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(AttachmentChatUserMapper(attachment))
                    .doOnError(ServerErrorConsumer.instance)
        } else {
            Logger2.info("TAG", "User for mention ${existingUser.displayName} found in cache")
            attachment.chatUser = existingUser
            Flowable.just(attachment)
        }
    }

    /**
     * Sets every item's conversation id in place and returns the same list; a null id throws only
     * if the list is non-empty.
     */
    fun assignConversationId(conversationId: String?, attachments: List<Attachment>): List<Attachment> {
        attachments.forEach { it.conversationId = conversationId!! }
        return attachments
    }

    fun dispose() {
        disposables.dispose()
    }
}
