/*
 * Declares the contact and conversation data contract. It covers observing and updating the
 * contact list, reading and saving conversation details, deleting conversations by id, and
 * fetching session, conversation, message and phone-contact data as RxJava streams.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import io.reactivex.Observable
import io.reactivex.Flowable
import retrofit2.Response

interface ContactsRepository {
    fun observeContacts(): Observable<List<ContactModel>>

    fun updateContacts(contacts: List<ContactModel>)

    /**
     * The result is nullable, so callers must handle a missing entry for the id.
     */
    fun getCachedConversationDetails(conversationId: Int): ConversationDetails?

    fun saveContact(contact: ContactModel)

    fun saveConversationDetails(conversation: ConversationDetails)

    fun deleteConversations(toDeleteConversationsList: java.util.ArrayList<Int>)

    fun fetchSession(): Flowable<FullSyncWrapper>

    /**
     * Results come wrapped in a Retrofit Response, so callers can check the HTTP status before
     * reading a body that may be null.
     */
    fun fetchConversationDetails(conversationId: Int): Flowable<Response<ConversationDetailsWrapper>>

    fun fetchMessages(conversationId: Int): Flowable<Response<IncrementalSyncWrapper>>

    fun getClientPhoneContacts(): Flowable<List<ContactModel>>

    fun getContactById(contactId: Int): Flowable<ContactModel>

}
