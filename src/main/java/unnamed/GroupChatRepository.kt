/*
 * Backs a group chat window by loading members, message senders and mentions. It prefers users
 * cached in Realm and calls the server with a messenger token only when they are missing. Network
 * steps subscribe on the io scheduler and switch to the main thread before the steps that resolve
 * results. Messages from the API are prepared and resolved one by one, then gathered into a single
 * result. It also marks conversations read, keeps conversation details locally and merges waiting
 * participants with existing members.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import android.content.Context
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.conversation.Member
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message

class GroupChatRepository(context: Context) : ChatWindowRepository(context) {

    /**
     * Each member is resolved separately on the main thread, and toList waits for all of them, so
     * MembersAddFunction runs once with the full resolved list.
     */
    fun loadConversation(id: String): Observable<Unit> {
        return MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(ItemKeyMapper(id))
            .map(MembersExtractor)
            .flatMapIterable(MemberListPassthrough)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(MemberResolveMapper(this, id))
            .toList()
            .toObservable()
            .map(MembersAddFunction(id))
    }

    fun markConversationRead(conversationId: String): Observable<Response<ResponseBody>> {
        // The request body carries only an isRead flag set to true; the response is passed on as
        // it is.
        val markInUse: HashMap<String, Boolean> = hashMapOf("isRead" to true)
        return MessengerTokenManager.getToken().toObservable()
            .flatMap(MapRequestFunction<Any, Any>(conversationId, markInUse))
            .map(ResponseIdentityMapper)
            .subscribeOn(Schedulers.io())
    }

    fun deleteConversation(conversationId: String) {
        ChatRealmRepository.getRealm()
            .executeTransaction(UnreadResetTransaction(conversationId))
    }

    fun resolveMessageSender(message: Message): Observable<Message> {
        // The message must already carry a chatUser, or the !! throws before any lookup happens.
        val userId = message.chatUser!!.objectId
        val chatUser = ChatRealmRepository.getChatUserById(userId)
        // A cached user without a displayName counts as missing, so the sender is fetched from the
        // server and attached to the message. Otherwise the cached user is attached and the
        // message is emitted at once.
        if (chatUser?.displayName == null) {
            return MessengerTokenManager.getToken().toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(GroupMemberFetcher(message))
                .map(ChatUserExtractor3)
                .observeOn(AndroidSchedulers.mainThread())
                .map(ChatUserAttacher3(message))
                .doOnError(ChatErrorLogger)
        }
        Logger2.debug("GroupChatRepository", "Message sender ${chatUser.objectId} found cache")
        message.chatUser = chatUser
        return Observable.just(message)
    }

    fun prepareMessage(message: Message): Observable<Message> {
        // Each mention is resolved through MentionMapper, and toList gathers the results for
        // MentionMessageMapper. A message with no mentions still reaches it, with an empty list.
        return Observable.just(message)
            .flatMapIterable(MentionsExtractor)
            .flatMap(MentionMapper(this))
            .toList()
            .toObservable()
            .map(MentionMessageMapper(message))
    }

    fun resolveMention(mention: Mention): Observable<Mention> {
        val query = ChatRealmRepository.getRealm()
            .where(ChatUser::class.java)
        query.equalTo("objectId", mention.objectId)
        // findFirst yields null when no user has this objectId. As with senders, a user who lacks
        // a displayName also triggers a server lookup.
        val user = query.findFirst() as ChatUser?
        if (user?.displayName == null) {
            return MessengerTokenManager.getToken().toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(MentionObjectMapper(mention))
                .map(MessageToChatUserMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .map(MentionNameMapper(mention))
                .doOnError(GroupRepositoryErrorConsumer)
        }
        Logger2.debug(
            "GroupChatRepository",
            "User for mention ${user.displayName} found in cache"
        )
        mention.name = user.displayName
        return Observable.just(mention)
    }

    override fun loadMessagesFromApi(
        conversationId: String,
        pageKey: Long?,
        secure: Boolean
    ): Single<Unit> {
        // Each page of events is flattened into single messages, prepared with the conversation id
        // and the secure flag, then sent through two per-message stages on the main thread. toList
        // waits for every message before MessagesMapper produces the result.
        return MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(LookupRequestMapper(conversationId, pageKey))
            .map(MessageEventsMapper)
            .flatMapIterable(MessageListPassthrough)
            .map(MessagePreparer<Message, Message>(conversationId, secure))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(MessageTransformer(this))
            .flatMap(MessageToObservableMapper(this))
            .toList()
            .map(MessagesMapper(this))
    }

    fun getConversation(contactId: Int): ConversationDetails? =
        ChatRealmRepository.getConversationDetailsByContactId(contactId)


    fun saveConversation(conversationDetails: ConversationDetails) =
        ChatRealmRepository.saveConversationDetails(conversationDetails)

    fun resolveMember(member: Member, conversationId: String): Observable<Member> {
        val chatUser = ChatRealmRepository.getChatUserById(member.objectId)
        // Here any cached user counts as found, even one without a displayName. In the cached
        // branch, conversationId is set on the member before it is emitted.
        return if (chatUser == null) {
            Logger2.debug(
                "GroupChatRepository",
                "Member with id ${member.objectId} not found in cache, requesting from server."
            )
            MessengerTokenManager.getToken().toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap(MemberLoadMapper(member))
                .observeOn(AndroidSchedulers.mainThread())
                .map(MembersLoadedConsumer2(member, conversationId))
                .doOnError(GroupChatErrorConsumer)
        } else {
            Logger2.debug("GroupChatRepository", "Member ${chatUser.objectId} found in cache.")
            member.conversationId = conversationId
            Observable.just(member)
        }
    }

    companion object

    /**
     * Of the two subscribeOn calls, the one nearest the source decides the thread, so the request
     * runs on io.
     */
    fun loadConversationInfo(id: Int): Observable<Response<ConversationDetailsWrapper>> =
        MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap(ListPageMapper(id))
            .subscribeOn(Schedulers.io())

    /**
     * Members with no cached ChatUser are skipped, so the result can be shorter than the group's
     * member list.
     */
    fun getMembersAsChatUsers(conversationDetails: ConversationDetails): java.util.ArrayList<ChatUser> {
        val existingMembers: ArrayList<ChatUser> = java.util.ArrayList<ChatUser>()
        for (member in ChatRealmRepository.getGroupMembers(conversationDetails.id)) {
            val chatUser = ChatRealmRepository.getChatUserById(member.objectId)
            chatUser?.let { existingMembers.add(it) }
        }
        return existingMembers
    }

    fun filterWaitingParticipants(
        conversationDetails: ConversationDetails,
        waitingParticipants: kotlin.collections.MutableList<UserModel>
    ): kotlin.collections.List<UserModel> {
        // Drop the current user from the waiting list and mark everyone else as waiting
        val iterator = waitingParticipants.iterator()
        // Removing through the iterator lets items be dropped while the list is walked. The
        // caller's list is changed in place as well.
        while (iterator.hasNext()) {
            val userModel = iterator.next()
            if (userModel.objectId == ChatApplication.getInstance().profileUserId) {
                iterator.remove()
            } else {
                userModel.isWaiting = true
            }
        }
        // Waiting participants come first, followed by existing members not already listed.
        // Example: waiting [A, B], with B the current user, and members [A, C] gives [A marked
        // waiting, C].
        val finalList = java.util.ArrayList<UserModel>()
        finalList.addAll(waitingParticipants)
        val existingMembers = getMembersAsChatUsers(conversationDetails)
        for (member in existingMembers) {
            var isParticipant = false
            for (waitingParticipant in waitingParticipants) {
                // The waiting participant's objectId goes through toString, so both sides are
                // compared as strings.
                if (member.objectId == waitingParticipant.objectId.toString()) {
                    isParticipant = true
                    break
                }
            }
            if (!isParticipant) {
                finalList.add(UserModel.mapFrom(member))
            }
        }
        return finalList
    }
}
