package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import io.realm.Case
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Data for the new-message contact picker: the stored contacts (local store), and the server calls
 * that open a chat with the picked contacts, each made with a valid token on the io scheduler.
 */
class ConversationRepository3 {

    /** Stored contacts sorted by name, as copies the picker may tick; an empty list when the store fails. */
    fun getContacts(): Observable<List<ContactModel>> =
        Observable.just(ChatRealmRepository.getContacts()?.map { ChatRealmRepository.getRealm().copyFromRealm(it) } ?: emptyList())

    /** Copies of the stored contacts whose full name contains the keyword, ignoring case. */
    fun searchContacts(keyword: String): Observable<List<ContactModel>> =
        Observable.just(ChatRealmRepository.getRealm().where(ContactModel::class.java)
            .contains("fullName", keyword, Case.INSENSITIVE)
            .sort("fullName", io.realm.Sort.ASCENDING)
            .findAll().map { ChatRealmRepository.getRealm().copyFromRealm(it) })

    /** The end-to-end encryption devices of a user. */
    fun getDevices(userId: Int): Observable<Response<DevicesResponse>> =
        MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap { ServiceFactory.getApiService().getDevicesByOwner(0, userId.toString()) }

    /** Of the given contacts, those that have no device, so no end-to-end encryption. */
    fun getUnencryptedContacts(contacts: ArrayList<ContactModel>): Observable<ArrayList<ContactModel>> =
        Observable.fromIterable(contacts)
            .concatMap { contact ->
                getDevices(contact.userId).map { response ->
                    if (!response.isSuccessful) throw IllegalStateException(response.message())
                    Pair(contact, response.body()?.devices.isNullOrEmpty())
                }
            }
            .filter { it.second }
            .map { it.first }
            .toList()
            .map { ArrayList(it) }
            .toObservable()

    /** The one-to-one conversation with a contact (conversation type 0, object type 0 = user). */
    fun getConversationDetails(contactId: Int, isSecret: Boolean): Observable<Response<ConversationDetailsWrapper>> =
        MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap { ServiceFactory.getApiService().getConversationDetails(0, 0, contactId, isSecret) }

    /** Creates a group conversation (conversation type 1) with the request's members. */
    fun createGroup(request: SupportConversation): Observable<Response<ConversationHolder>> =
        MessengerTokenManager.getToken().toObservable()
            .subscribeOn(Schedulers.io())
            .flatMap { ServiceFactory.getApiService().createConversation(1, request) }
}
