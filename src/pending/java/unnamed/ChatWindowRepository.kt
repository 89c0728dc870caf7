package unnamed

import android.content.Context
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Flowable
import io.reactivex.Observable
import unnamed.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ChatWindowRepository(private val context: Context) {
    fun downloadAttachment(attachment: Attachment): Observable<String> {
        val request = GalleryRepository.instance.buildDownloadRequest(attachment)
        return RxDownloader(context).download(request)
            .onErrorReturn(ThrowableMessageMapper)
    }
    fun deleteMessage(messageId: String, unsent: Boolean = false): Flowable<ApiResponse3<ResponseBody>> {
        return MessengerTokenManager.getToken()
            .flatMap(FetchMapper(messageId, unsent))
            .map(ResponsePassThroughMapper)
            .subscribeOn(IoScheduler.io())
    }
    fun prepareAttachment(attachment: Attachment): SearchOwner<String> {
        return GalleryRepository.instance.downloadAttachment(attachment)
    }

    fun cacheMessages2(messages: List<Message>) {
        ChatRealmRepository.saveMessages(messages)
    }

    fun cacheMessages(messageId: String,  conversationId: String) {
        ChatRealmRepository.markMessageDeleted(messageId, conversationId)
    }

    fun observeMessages(
        conversationId: String,
    ): Observable<List<Message>> {
        return ChatRealmRepository.getMessagesByConversation(conversationId)
            .asChangesetObservable()
            .map(MessageResultMapper)
    }

    fun deleteCachedMessage(messageId: String,  conversationId: String) {
        ChatRealmRepository.removeMessage(messageId, conversationId)
    }

    fun loadMessagesFromApi(
        conversationId: String, messageId: Long? = null, typing: Boolean = false,
    ): Single<Unit> {
        // Messages are flattened one by one, defaulted with this conversation id, and translated
        // on the main thread. They are then gathered into one list and cached.
        return MessengerTokenManager.getToken()
            .subscribeOn(IoScheduler.io())
            .flatMap(LookupRequestMapper(conversationId,messageId))
            .map(MessageEventsMapper)
            .concatMap(ListFlattener)
            .map(ConversationMessageDefaults(conversationId,typing))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(MessageTranslateMapper(this))
            .toList()
            .map(CacheMessagesConsumer(this))
    }

    fun fetchLink(url: String): Flowable<ApiResponse3<LinkPreview>> {
        return MessengerTokenManager.getToken()
            .subscribeOn(IoScheduler.io())
            .flatMap(ConversationLoader2(url))
    }
    fun resolveSender(msg: Message): Flowable<Message> {
        // Throws NullPointerException if the message has no chatUser.
        val sender = ChatRealmRepository.getChatUserById(msg.chatUser!!.objectId)
        // A cached user without a displayName counts as missing, so it is fetched from the
        // network.
        return if (sender?.displayName == null) {
            MessengerTokenManager.getToken()
                .subscribeOn(IoScheduler.io())
                .flatMap(ObjectLookupFunction(msg))
                .map(MessageToChatUserMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .map(ChatUserAttacher(msg))
                .onErrorResumeNext(ChatWindowErrorHandler)
        } else {
            Logger2.d(
                "ChatWindowRepository",
                "Set Sender from cache")
            // Mutates the passed message in place, so callers see the cached sender.
            msg.chatUser = sender
            Flowable.just(msg)
        }
    }

    fun getConversationDetails(conversationId: String): Flowable<ApiResponse3<ConversationDetailsWrapper>> {
        return MessengerTokenManager.getToken()
            .subscribeOn(IoScheduler.io())
            .flatMap(UserProfileFetcher(conversationId))
    }
    companion object {
        /**
         * Static entry point that only delegates to resolveSender on the given instance.
         */
        fun resolveSenderFor(gab: ChatWindowRepository, msg: Message): Flowable<Message> {
            return gab.resolveSender(msg)
        }
    }
}
