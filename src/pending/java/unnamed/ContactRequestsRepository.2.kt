package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import com.elrelix.chat_implementation.models.conversation.ContactRequestsCount
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.realm.Sort

/**
 * Contact request storage: Realm queries for cached data, token-authenticated network calls on the
 * IO scheduler.
 */
class ContactRequestsRepositoryImpl : ContactRequestsRepository {
    override fun observeRequestContacts(): Single<List<RequestContact>> {
        val query = ChatRealmRepository.getRealm().where(RequestContact::class.java)
        // Newest requests first; the result is then cut to the first three.
        query.sort("LastMessageTimeInt", Sort.DESCENDING)
        return query.b().f().d(RequestContactExtractor).d(FirstThreeRequestsFunction.instance)
    }

    override fun fetchSummary(): Flowable<RequestSummary> {
        // Each network call first obtains a token, then maps it into the request.
        return MessengerTokenManager.getToken().flatMap(RestServiceMapper)
            .map(SummaryMapper).subscribeOn(
                Schedulers.io()
            )
    }

    override fun clearRequests() {
        ChatRealmRepository.clearRequestContacts()
    }

    override fun observeRequestCounts(): Single<List<ContactRequestsCount>> {
        val query = ChatRealmRepository.getRealm().where(ContactRequestsCount::class.java)
        // Counts are stored under id 0, so only that row is read.
        query.equalTo("id", 0)
        return query.b().f().d(ContactRequestsCountMapper)
    }

    fun getContactRequestsRealm(): Single<List<RequestContact>> {
        val query = ChatRealmRepository.getRealm().where(RequestContact::class.java)
        query.sort("LastMessageTimeInt", Sort.DESCENDING)
        return query.b().f().d(RequestContactMapper)
    }

    override fun acceptRequest(contactRequest: RequestContact): Flowable<Event> {
        // Accept and send build the same body and differ only in typeOfAction: 2 accepts, 1 sends.
        val body = RequestParams()
        body.ticket = null
        body.idUserContactRequest = 0
        // The request's user id is sent as the sender id; idUserContactRequest stays 0.
        body.idUserSender = contactRequest.getUserId()
        body.typeOfAction = 2
        body.accept = true
        body.solAnl = ""
        body.solGeo = ""
        return MessengerTokenManager.getToken().flatMap(RoomIdToSessionMapper(body)).subscribeOn(
            Schedulers.io()
        )
    }

    override fun removeRequest(contactRequest: RequestContact) {
        ChatRealmRepository.deleteRequestContact(contactRequest)
    }

    /**
     * Page and pageSize are passed through unchecked to the request mapper.
     */
    override fun fetchRequestContacts(page: Int, pageSize: Int): Flowable<List<RequestContact>> {
        return (MessengerTokenManager.getToken().flatMap(PagedRequestMapper(page, pageSize))
            .map(ContactRequestsMapper)).subscribeOn(
            Schedulers.io()
        )
    }

    /**
     * Saves the list through the repository's picture update routine.
     */
    override fun setRequestContacts(contactRequests: List<RequestContact>) {
        ChatRealmRepository.updateRequestContactPictures(contactRequests)
    }

    override fun setPendingCount(count: Int) {
        ChatRealmRepository.saveContactRequestsCount(count)
    }

    override fun sendRequest(contactRequest: RequestContact): Flowable<Event> {
        val body = RequestParams()
        body.ticket = null
        body.idUserContactRequest = 0
        body.idUserSender = contactRequest.getUserId()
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
