/*
 * Implements ContactsRepository over the local Realm store and token-gated network services. Local
 * reads and writes go straight to ChatRealmRepository or to Realm queries on ContactModel. Each
 * network fetch first gets a token from MessengerTokenManager, then flatMaps it into a mapper that
 * makes the call. Contact lists here are sorted by fullName ascending.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import io.reactivex.Observable
import io.reactivex.Flowable
import retrofit2.Response
import io.reactivex.schedulers.Schedulers
import io.realm.Sort

class ContactRepository : ContactsRepository {
    override fun getCachedConversationDetails(contactId: Int): ConversationDetails? {
        return ChatRealmRepository.getConversationDetailsByContactId(contactId)
    }

    /**
     * Emits the sorted contact list on each Realm changeset, mapped through ContactListMapper3, so
     * later edits to stored contacts emit again.
     */
    override fun observeContacts(): Observable<List<ContactModel>> {
        return ChatRealmRepository.getRealm().where(ContactModel::class.java)
                .sort("fullName", Sort.ASCENDING).findAll().asChangesetObservable()
                .map(ContactListMapper3);
    }

    /**
     * The token fetch and the sync request both run on the io scheduler, because subscribeOn
     * applies to the whole upstream chain.
     */
    override fun fetchSession(): Flowable<FullSyncWrapper> {
        return MessengerTokenManager.getToken().flatMap(FullSyncMapper)
                .subscribeOn(Schedulers.io())
    }

    /**
     * PagedSearchMapper turns the token into a request for the given page.
     */
    override fun fetchConversationDetails(page: Int): Flowable<Response<ConversationDetailsWrapper>> {
        return MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(PagedSearchMapper(page))
    }

    override fun fetchMessages(page: Int): Flowable<Response<IncrementalSyncWrapper>> {
        return MessengerTokenManager.getToken().flatMap(IncrementalSyncMapper(page))
                .subscribeOn(Schedulers.io())
    }

    override fun updateContacts(contacts: List<ContactModel>) {
        ChatRealmRepository.saveContacts(contacts)
    }

    /**
     * The ids are passed on as user ids to deleteContactsByUserIds.
     */
    override fun deleteConversations(removed: ArrayList<Int>) {
        ChatRealmRepository.deleteContactsByUserIds(removed)
    }

    override fun saveContact(contactUser: ContactModel) {
        ChatRealmRepository.updateChatUserFromContact(contactUser);
    }

    override fun saveConversationDetails(details: ConversationDetails) {
        ChatRealmRepository.saveConversationDetails(details);
    }

    override fun getClientPhoneContacts(): Flowable<List<ContactModel>> {
        // The stored contacts, read once on the calling thread, sorted by fullName ascending.
        return Flowable.just(ChatRealmRepository.getRealm().where(ContactModel::class.java)
                .sort("fullName", Sort.ASCENDING).findAll().toList())
    }

    override fun getContactById(contactId: Int): Flowable<ContactModel> {
        // Completes without a value when no stored contact has this user id.
        val contact = ChatRealmRepository.getRealm().where(ContactModel::class.java)
                .equalTo("userId", contactId).findFirst()
        return if (contact != null) Flowable.just(contact) else Flowable.empty()
    }
}
