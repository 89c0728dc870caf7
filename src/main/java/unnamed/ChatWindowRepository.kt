/*
 * Wraps chat-window data access. Network calls start from a token fetched through
 * MessengerTokenManager, which is flat-mapped into an API request. Cached messages and users go
 * through ChatRealmRepository. loadMessagesFromApi fetches on the io scheduler and switches to the
 * main thread before translation. It then collects the messages into a list and hands that list to
 * MessagesMapper with this repository. resolveSender prefers a cached chat user and only calls the
 * network when the cache lacks a display name.
 */
package unnamed

import io.reactivex.Single
import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import android.content.Context
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

open class ChatWindowRepository(private val context: Context) {
    fun downloadAttachment(attachment: Attachment): Observable<String> {
        val request = GalleryRepository.buildDownloadRequest(attachment)
        // ThrowableMessageMapper turns a download error into an emitted value, so subscribers
        // receive an item instead of onError.
        return RxDownloader(context).download(request)
            .onErrorReturn(ThrowableMessageMapper)
    }
    fun deleteMessage(messageId: String, unsent: Boolean = false): Observable<Response<ResponseBody>> {
        return MessengerTokenManager.getToken().toObservable()
            .flatMap(MessageDeleteMapper(messageId, unsent))
            .map(ResponseIdentityMapper)
            .subscribeOn(Schedulers.io())
    }
    fun prepareAttachment(attachment: Attachment): BehaviorSubject<String>? {
        return GalleryRepository.downloadAttachment(attachment)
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
        // Emits the conversation's cached messages again each time the Realm results change, each
        // time mapped through MessageResultMapper.
        return ChatRealmRepository.getMessagesByConversation(conversationId)
            .asChangesetObservable()
            .map(MessageResultMapper)
    }

    fun deleteCachedMessage(messageId: String,  conversationId: String) {
        ChatRealmRepository.deleteMessage(messageId, conversationId)
    }

    open fun loadMessagesFromApi(
        conversationId: String, messageId: Long? = null, typing: Boolean = false,
    ): Single<Unit> {
        // The order of steps matters. subscribeOn puts the token fetch and request on io, and
        // concatMapIterable flattens each response's list into single messages in order. observeOn
        // then moves translation and list collection to the main thread.
        return MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(LookupRequestMapper(conversationId,messageId))
            .map(MessageEventsMapper)
            .concatMapIterable(MessageListPassthrough)
            .map(ConversationMessageDefaults(conversationId,typing))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(MessageTranslateMapper<Message, Message>(this))
            .toList()
            .map(MessagesMapper(this))
    }

    fun fetchLink(url: String): Observable<Response<LinkPreview>> {
        return MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(ConversationLoader2(url))
    }
    fun resolveSender(msg: Message): Observable<Message> {
        // msg.chatUser must be non-null here, or the !! throws a NullPointerException.
        val sender = ChatRealmRepository.getChatUserById(msg.chatUser!!.objectId)
        // A missing cached user and a cached user without a display name both take the network
        // path.
        return if (sender?.displayName == null) {
            MessengerTokenManager.getToken().toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(ObjectLookupFunction<Any, Any>(msg))
                .map(MessageToChatUserMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .map(ChatUserAttacher(msg))
                .doOnError(ChatWindowErrorHandler)
        } else {
            Logger2.debug(
                "ChatWindowRepository",
                "Set Sender from cache")
            msg.chatUser = sender
            Observable.just(msg)
        }
    }

    fun getConversationDetails(conversationId: String): Observable<Response<ConversationDetailsWrapper>> {
        return MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(UserProfileFetcher(conversationId))
    }
    companion object {
        /**
         * Forwards to the given instance's resolveSender.
         */
        fun resolveSenderFor(gab: ChatWindowRepository, msg: Message): Observable<Message> {
            return gab.resolveSender(msg)
        }
    }
}
