package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import io.reactivex.Observable
import unnamed.Single

/**
 * Save, update and delete calls return nothing, while the fetch calls hand back Observables for
 * the caller to subscribe to.
 */
interface ContactsRepository {
    fun observeContacts(): Single<List<ContactModel>>

    fun updateContacts(contacts: List<ContactModel>)

    /**
     * Nullable, so callers must handle a conversation that isn't found.
     */
    fun getConversation(conversationId: Int): ConversationDetails?

    fun saveContact(contact: ContactModel)

    fun saveConversation(conversation: ConversationDetails)

    fun deleteConversations(toDeleteConversationsList: java.util.ArrayList<Int>)

    fun fetchSession(): Observable<FullSyncWrapper>

    fun fetchConversation(conversationId: Int): Observable<ApiResponse3<ConversationDetailsResponse>>

    fun fetchMessages(conversationId: Int): Observable<ApiResponse3<IncrementalSyncWrapper>>

}
