package unnamed

import android.content.Context
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.conversation.Member
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message

/**
 * Group-chat variant of the chat window repository; reads users and members from the Realm cache
 * first and falls back to the server only when the cache lacks them.
 */
class GroupChatRepository(context: Context) : ChatWindowRepository(context) {

    fun loadConversation(id: String): FWb<Any> {
        return MessengerTokenManager.getToken()
            .b(_Zb.b())
            .a(ItemKeyMapper(id))
            .c(MembersExtractor)
            .b(MemberListPassthrough)
            .a(_Wb.a())
            .a(MemberResolveMapper(this, id))
            .g()
            .c()
            .c(MembersAddFunction(id))
    }

    fun markConversationRead(conversationId: String): FWb<xlc<Ahc>> {
        val markInUse: HashMap<String, Any?> = hashMapOf("isRead" to true)
        return MessengerTokenManager.getToken()
            .a(ConversationFetchMapper(conversationId, markInUse))
            .c(ResponseIdentityMapper)
            .b(_Zb.b())
    }

    fun deleteConversation(conversationId: String) {
        ChatRealmRepository.getRealm()
            .a(UnreadResetTransaction(conversationId))
    }

    private fun resolveMessageSender(message: Message): FWb<Message> {
        // Throws if the message carries no chat user, so callers must only pass messages with a
        // sender set.
        val userId = message.getChatUser()!!.getObjectId()
        val chatUser = ChatRealmRepository.getChatUserById(userId)
        // A cached user without a display name counts as a miss, so the server is asked again
        // rather than showing a nameless sender.
        if (chatUser?.displayName == null) {
            return MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(GroupMemberFetcher(message))
                .c(ChatUserExtractor3)
                .a(_Wb.a())
                .c(ChatUserAttacher3(message))
                .a(ChatErrorLogger)
        }
        Logger2.debug("GroupChatRepository", "Message sender ${chatUser.getObjectId()} found cache")
        message.setChatUser(chatUser)
        return FWb.b(message)
    }

    fun prepareMessage(message: Message): FWb<Message> {
        return FWb.b(message)
            .b(MentionsExtractor)
            .a(MentionMapper(this))
            .g()
            .c()
            .c(MentionMessageMapper(message))
    }

    fun resolveMention(mention: Mention): FWb<Mention> {
        val query = ChatRealmRepository.getRealm()
            .d(ChatUser::class.java)
        query.a("objectId", mention.getObjectId())
        val user = query.d() as ChatUser?
        if (user?.displayName == null) {
            return MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(MentionObjectMapper(mention))
                .c(ChatUserMapper)
                .a(_Wb.a())
                .c(MentionNameMapper(mention))
                .a(GroupRepositoryErrorConsumer)
        }
        Logger2.debug(
            "GroupChatRepository",
            "User for mention ${user.displayName} found in cache"
        )
        // The display name is copied onto the mention itself, so the returned mention is the same
        // instance that was passed in.
        mention.setName(user.displayName)
        return FWb.b(mention)
    }

    override fun loadMessagesFromApi(
        conversationId: String,
        pageKey: Long?,
        secure: Boolean
    ): TWb<Unit> {
        return MessengerTokenManager.getToken()
            .b(_Zb.b())
            .a(ConversationMessagesFetcher(conversationId, pageKey))
            .c(MessagesExtractor)
            .b(MessageListPassthrough)
            .c(MessagePreparer(conversationId, secure))
            .a(_Wb.a())
            .a(MessageTransformer(this))
            .a(MessageToObservableMapper(this))
            .g()
            .a(MessagesMapper(this))
    }

    fun getConversation(contactId: Int): ConversationDetails =
        ChatRealmRepository.getConversationDetailsByContactId(contactId)


    fun saveConversation(conversationDetails: ConversationDetails) =
        ChatRealmRepository.saveConversationDetails(conversationDetails)

    fun resolveMember(member: Member, conversationId: String): FWb<Member> {
        // Unlike senders and mentions, any cached user counts as a hit here, even one without a
        // display name.
        val chatUser = ChatRealmRepository.getChatUserById(member.objectId)
        return if (chatUser == null) {
            Logger2.debug(
                "GroupChatRepository",
                "Member with id ${member.getObjectId()} not found in cache, requesting from server."
            )
            MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(MemberLoadMapper(member))
                .a(_Wb.a())
                .c(MembersLoadedConsumer2(member, conversationId))
                .a(GroupChatErrorConsumer)
        } else {
            Logger2.debug("GroupChatRepository", "Member ${chatUser.getObjectId()} found in cache.")
            // The cache hit path only tags the member with the conversation; nothing is written
            // back to Realm.
            member.conversationId = conversationId
            FWb.b(member)
        }
    }

    companion object

    fun loadConversationInfo(id: Int): FWb<xlc<ConversationDetailsResponse>> =
        MessengerTokenManager.getToken()
            .b(_Zb.b())
            .a(ListPageMapper(id))
            .b(_Zb.b())

    fun getMembersAsChatUsers(conversationDetails: ConversationDetails): java.util.ArrayList<ChatUser> {
        val existingMembers: ArrayList<ChatUser> = java.util.ArrayList<ChatUser>()
        // Members with no cached chat user are skipped, so the result can be shorter than the
        // member list.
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
        while (iterator.hasNext()) {
            val userModel = iterator.next()
            // The current profile user is removed in place, so the caller's list is changed too.
            if (userModel.objectId == ChatApplication.getInstance().profileUserId) {
                iterator.remove()
            } else {
                userModel.waiting = true
            }
        }
        // Waiting participants come first, then existing members that are not already waiting, so
        // no user appears twice.
        val finalList = java.util.ArrayList<UserModel>()
        finalList.addAll(waitingParticipants)
        val existingMembers = getMembersAsChatUsers(conversationDetails)
        for (member in existingMembers) {
            var isParticipant = false
            for (waitingParticipant in waitingParticipants) {
                // The waiting participant's id is turned into a string before the comparison,
                // because member ids are compared as strings.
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
