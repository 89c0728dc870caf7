/*
 * Repository for contact requests that reads and writes a local Realm store and makes REST calls
 * chained after a messenger token. The observe methods run sorted or filtered Realm queries and
 * map each changeset. The fetch and action methods take the token Flowable, flatMap it into a
 * request and subscribe on the IO scheduler. The three action methods build the same
 * RequestParams. They differ only in typeOfAction, the accept flag and the mapper that issues the
 * call.
 */
package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import com.elrelix.chat_implementation.models.conversation.ContactRequestsCount
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.realm.Sort
import okhttp3.ResponseBody

/**
 * Source of contact requests. The Observable methods stream the stored values; the Flowable
 * methods make one network call each.
 */
interface ContactRequestsRepository {
    fun observeRequestContacts() : Observable<List<RequestContact>>

    fun observeRequestCounts() : Observable<List<ContactRequestsCount>>

    /**
     * The implementation names these parameters page and pageSize, and callers that use named
     * arguments go by the interface names.
     */
    fun fetchRequestContacts(offset: Int, limit: Int) : Flowable<List<RequestContact>>

    fun fetchSummary() : Flowable<ContactRequestsSummary>

    fun sendRequest(request: RequestContact) : Flowable<ResponseBody>

    fun acceptRequest(request: RequestContact) : Flowable<ResponseBody>

    fun rejectRequest(request: RequestContact) : Flowable<ResponseBody>

    fun removeRequest(request: RequestContact)

    fun setRequestContacts(requests: List<RequestContact>)

    fun clearRequests()

    fun setPendingCount(count: Int)
}

class ContactRequestsRepositoryImpl : ContactRequestsRepository {
    override fun observeRequestContacts(): Observable<List<RequestContact>> {
        val query = ChatRealmRepository.getRealm().where(RequestContact::class.java)
        // RealmQuery changes in place and returns itself, so this sort still applies to findAll
        // even though its return value is not kept.
        query.sort("LastMessageTimeInt", Sort.DESCENDING)
        // asChangesetObservable emits the current sorted results and emits again after each change
        // to them. Both maps then run on every emission.
        return query.findAll().asChangesetObservable().map(RequestContactExtractor).map(FirstThreeRequestsFunction.instance)
    }

    override fun fetchSummary(): Flowable<ContactRequestsSummary> {
        // The token Flowable feeds RestServiceMapper, and SummaryMapper turns its result into the
        // summary. subscribeOn moves the token fetch and the request to the IO scheduler.
        return MessengerTokenManager.getToken().flatMap(RestServiceMapper)
            .map(SummaryMapper).subscribeOn(
                Schedulers.io()
            )
    }

    override fun clearRequests() {
        ChatRealmRepository.clearRequestContacts()
    }

    override fun observeRequestCounts(): Observable<List<ContactRequestsCount>> {
        val query = ChatRealmRepository.getRealm().where(ContactRequestsCount::class.java)
        // Only the row whose id is 0 is queried, so the list holds at most that one row.
        query.equalTo("id", 0)
        return query.findAll().asChangesetObservable().map(ContactRequestsCountMapper)
    }

    /**
     * Runs the same sorted query as observeRequestContacts but maps only through
     * RequestContactMapper. It is not part of the interface.
     */
    fun getContactRequestsRealm(): Observable<List<RequestContact>?> {
        val query = ChatRealmRepository.getRealm().where(RequestContact::class.java)
        query.sort("LastMessageTimeInt", Sort.DESCENDING)
        return query.findAll().asChangesetObservable().map(RequestContactMapper)
    }

    override fun acceptRequest(contactRequest: RequestContact): Flowable<ResponseBody> {
        val body = RequestParams()
        // In all three action bodies, ticket is null, idUserContactRequest is 0 and solAnl and
        // solGeo are empty. Only idUserSender comes from the given request.
        body.ticket = null
        body.idUserContactRequest = 0
        body.idUserSender = contactRequest.getUserId()
        // typeOfAction 2 is shared with rejectRequest, and the accept flag is what tells the two
        // apart.
        body.typeOfAction = 2
        body.accept = true
        body.solAnl = ""
        body.solGeo = ""
        // The request is sent only after the token Flowable emits. RoomIdToSessionMapper builds it
        // from this body.
        return MessengerTokenManager.getToken().flatMap(RoomIdToSessionMapper(body)).subscribeOn(
            Schedulers.io()
        )
    }

    override fun rejectRequest(contactRequest: RequestContact): Flowable<ResponseBody> {
        // The same answer as acceptRequest (typeOfAction 2), with accept false.
        val body = RequestParams()
        body.ticket = null
        body.idUserContactRequest = 0
        body.idUserSender = contactRequest.getUserId()
        body.typeOfAction = 2
        body.accept = false
        body.solAnl = ""
        body.solGeo = ""
        return MessengerTokenManager.getToken().flatMap(RoomIdToSessionMapper(body)).subscribeOn(
            Schedulers.io()
        )
    }

    override fun removeRequest(contactRequest: RequestContact) {
        // Deletes only the local Realm copy; no server call is made here.
        ChatRealmRepository.deleteRequestContact(contactRequest)
    }

    override fun fetchRequestContacts(page: Int, pageSize: Int): Flowable<List<RequestContact>> {
        // page and pageSize go unchanged to PagedRequestMapper, and ContactRequestsMapper turns
        // the response into the list.
        return (MessengerTokenManager.getToken().flatMap(PagedRequestMapper(page, pageSize))
            .map(ContactRequestsMapper)).subscribeOn(
            Schedulers.io()
        )
    }

    override fun setRequestContacts(contactRequests: List<RequestContact>) {
        ChatRealmRepository.updateRequestContactPictures(contactRequests)
    }

    override fun setPendingCount(count: Int) {
        // Writes the count to the local store, which observeRequestCounts reads from.
        ChatRealmRepository.saveContactRequestsCount(count)
    }

    override fun sendRequest(contactRequest: RequestContact): Flowable<ResponseBody> {
        val body = RequestParams()
        body.ticket = null
        body.idUserContactRequest = 0
        body.idUserSender = contactRequest.getUserId()
        // typeOfAction 1 with accept true. Unlike accept and reject, the call goes through
        // ConversationCacheLookupMapper.
        body.typeOfAction = 1
        body.accept = true
        body.solAnl = ""
        body.solGeo = ""
        return MessengerTokenManager.getToken().flatMap(ConversationCacheLookupMapper(body)).subscribeOn(
            Schedulers.io()
        )
    }

    companion object
}
