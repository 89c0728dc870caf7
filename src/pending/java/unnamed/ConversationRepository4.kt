package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import com.elrelix.chat_implementation.models.e2ee.response.Mail

/**
 * Remote calls start from the messenger token stream; local conversation state is read from and
 * written to the Realm store through ChatRealmRepository.
 */
class ConversationRepository4: ConversationRepository {

    override fun insertMail(insertMailRequest: MultipleGroupDeviceInsertMailRequest) : FWb<xlc<Ahc>> {
        return MessengerTokenManager.getToken().b(_Zb.b())
                .a(InsertMailFetcher(insertMailRequest))
    }

    override fun removeConversation(conversationId: String) {
        ChatRealmRepository.clearConversation(conversationId)
    }

    override fun getUser(userId: Int): FWb<xlc<ConversationDetailsWrapper>> {
        return MessengerTokenManager.getToken().b(_Zb.b())
                .a(UserDetailsFetcher(userId))

    }

    override fun insertMails2(request: MultipleDeviceInsertMailRequest) : FWb<xlc<Ahc>>  {
        return MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(InsertMailsFetcher(request))

    }

    override fun getConversations(): MWb<List<Conversation>> {
        // Pinned conversations sort first, then by most recent activity, both descending, so the
        // two arrays must stay the same length and in matching order.
        val sort = arrayOf("isPinned", "lastActivity.time")
        val order = arrayOf(bac.DESCENDING, bac.DESCENDING)

        return ChatRealmRepository.getRealm()
                .d(Conversation::class.java)
                .a("isCleared", false)
                .a(sort, order)
                .c()
                .f()
                .d(ChangesetCollectionMapper)


    }

    override fun updatePinnedLocally(conversationId: String, isPinned: Boolean) {
        ChatRealmRepository.setConversationPinned(conversationId, isPinned)
    }

    override fun updateReadLocally(conversationId: String, isRead: Boolean) {
        ChatRealmRepository.setConversationUnread(conversationId, isRead)
    }


    /**
     * Unlike the other remote calls, the fetch and the mapping run before the scheduler is
     * applied, so the mapped list is what the caller receives.
     */
    override fun getMails(): FWb<List<Mail>> {

        return MessengerTokenManager.getToken()
                .a(MailsFetcher)
                .c(MailsResultMapper)
                .b(_Zb.b())


    }

    override fun getDevices(): FWb<xlc<DevicesResponse>> {
        return MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(DevicesFetcher)
    }

    /**
     * A null userId is passed through unchanged to the fetcher.
     */
    override fun getConversationsByUserId(userId: Long?): FWb<List<Conversation>> {
        return MessengerTokenManager.getToken()
                .a(ConversationsFetcher(userId))
                .c(ConversationsResultMapper)
                .b(_Zb.b())
    }

    override fun saveConversations(conversations: List<Conversation>) {
        ChatRealmRepository.updateConversations(conversations)
    }

    override fun markRead(conversationId: String, isRead: Boolean): FWb<xlc<Ahc>> {
        // Only the isRead flag is sent, so other conversation settings are not part of this
        // request.
        val settings = hashMapOf<String, Boolean>("isRead" to isRead)
        return MessengerTokenManager.getToken()
                .a(ContactSearchMapper(conversationId, settings))
                .c(ReadConversationResultMapper)
                .b(_Zb.b())
    }

    override fun clearConversation(conversationId: String): FWb<xlc<Ahc>> {
        return MessengerTokenManager.getToken()
                .a(ConversationBasicFetcher(conversationId))
                .c(ClearConversationResultMapper)
                .b(_Zb.b())
    }

    /**
     * Only the isPinned flag is sent; the local pinned state changes only through
     * updatePinnedLocally.
     */
    override fun pinConversation(conversationId: String, isPinned: Boolean): FWb<xlc<Ahc>> {
        val settings = hashMapOf<String, Boolean>("isPinned" to isPinned)
        return MessengerTokenManager.getToken()
                .a(ConversationDetailsFetcher(conversationId, settings))
                .c(PinConversationResultMapper)
                .b(_Zb.b())
    }


}
