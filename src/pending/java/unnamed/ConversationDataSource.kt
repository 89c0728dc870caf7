package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

class ConversationDataSource : GroupConversationSource {
    override fun loadGroupConversations(): MWb<List<Conversation>> {
        val sortFields = arrayOf("lastActivity.time")
        val sortOrder = arrayOf(bac.DESCENDING)
        // Matches typeId 1 or typeId 3, newest activity first; h() joins the two conditions with
        // or.
        val realmQuery = ChatRealmRepository.getRealm().d(Conversation::class.java)
        realmQuery.a("typeId", 1)
        realmQuery.h()
        realmQuery.a("typeId", 3)
        realmQuery.a(sortFields, sortOrder)
        // The Realm results are watched as a stream, so new values arrive whenever the stored
        // conversations change.
        return realmQuery.c().f().d(ConversationExtractor)
    }

    override fun loadGroupConversationsFromApi(pageKey: Long?): FWb<List<Conversation>> {
        return MessengerTokenManager.getToken()
            .a(PageFetcher(pageKey))
            .c(ConversationsMapper)
            .b(_Zb.b())
    }

    override fun storeConversations(list: List<Conversation>) {
        // API results are not stored here; callers must pass them in explicitly.
        ChatRealmRepository.updateConversations(list)
    }
}
