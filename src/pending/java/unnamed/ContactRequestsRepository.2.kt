package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import com.elrelix.chat_implementation.models.conversation.ContactRequestsCount

/**
 * Contact request storage: Realm queries for cached data, token-authenticated network calls on the
 * IO scheduler.
 */
class ContactRequestsRepositoryImpl : ContactRequestsRepository {
    override fun observeRequestContacts(): Single<List<RequestContact>> {
        val query = ChatRealmRepository.getRealm().d(RequestContact::class.java)
        // Newest requests first; the result is then cut to the first three.
        query.a("LastMessageTimeInt", Sort.DESCENDING)
        return query.b().f().d(RequestContactExtractor).d(FirstThreeRequestsFunction.instance)
    }

    override fun fetchSummary(): Observable<RequestSummary> {
        // Each network call first obtains a token, then maps it into the request.
        return MessengerTokenManager.getToken().a(RestServiceMapper)
            .c(SummaryMapper).b(
                IoScheduler.b()
            )
    }

    override fun clearRequests() {
        ChatRealmRepository.clearRequestContacts()
    }

    override fun observeRequestCounts(): Single<List<ContactRequestsCount>> {
        val query = ChatRealmRepository.getRealm().d(ContactRequestsCount::class.java)
        // Counts are stored under id 0, so only that row is read.
        query.a("id", 0)
        return query.b().f().d(ContactRequestsCountMapper)
    }

    fun getContactRequestsRealm(): Single<List<RequestContact>> {
        val query = ChatRealmRepository.getRealm().d(RequestContact::class.java)
        query.a("LastMessageTimeInt", Sort.DESCENDING)
        return query.b().f().d(RequestContactMapper)
    }

    override fun acceptRequest(contactRequest: RequestContact): Observable<Event> {
        // Accept and send build the same body and differ only in typeOfAction: 2 accepts, 1 sends.
        val body = ContactRequestBody()
        body.ticket = null
        body.idUserContactRequest = 0
        // The request's user id is sent as the sender id; idUserContactRequest stays 0.
        body.idUserSender = contactRequest.getUserId()
        body.typeOfAction = 2
        body.action = true
        body.solAnl = ""
        body.solGeo = ""
        return MessengerTokenManager.getToken().a(RoomIdToSessionMapper(body)).b(
            IoScheduler.b()
        )
    }

    override fun removeRequest(contactRequest: RequestContact) {
        ChatRealmRepository.deleteRequestContact(contactRequest)
    }

    /**
     * Page and pageSize are passed through unchecked to the request mapper.
     */
    override fun fetchRequestContacts(page: Int, pageSize: Int): Observable<List<RequestContact>> {
        return (MessengerTokenManager.getToken().a(PagedRequestMapper(page, pageSize))
            .c(ContactRequestsMapper)).b(
            IoScheduler.b()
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

    override fun sendRequest(contactRequest: RequestContact): Observable<Event> {
        val body = ContactRequestBody()
        body.ticket = null
        body.idUserContactRequest = 0
        body.idUserSender = contactRequest.getUserId()
        body.typeOfAction = 1
        body.action = true
        body.solAnl = ""
        body.solGeo = ""
        return MessengerTokenManager.getToken().a(ConversationCacheLookupMapper(body)).b(
            IoScheduler.b()
        )
    }

    companion object
}
