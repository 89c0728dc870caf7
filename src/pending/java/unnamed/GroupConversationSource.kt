package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

interface GroupConversationSource {

    /**
     * Fetches from the API; lastRead defaults to null, which the signature leaves to the
     * implementation to interpret.
     */
    fun loadGroupConversationsFromApi(lastRead: Long? = null): ReactiveSource<List<Conversation>>
    fun loadGroupConversations(): Observable<List<Conversation>>
    fun storeConversations(conversations: List<Conversation>)
}
