/*
 * Declares how group conversations are loaded from the API (optionally from a last-read value),
 * loaded locally and stored.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.Flowable
import io.reactivex.Observable

interface GroupConversationSource {

    fun loadGroupConversationsFromApi(lastRead: Long? = null): Flowable<List<Conversation>>
    fun loadGroupConversations(): Observable<List<Conversation>>
    fun storeConversations(conversations: List<Conversation>)
}
