package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import com.elrelix.chat_implementation.models.conversation.ContactRequestsCount
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Source of contact requests. The Single methods read values once; the Observable methods stream
 * results.
 */
interface ContactRequestsRepository {
    fun observeRequestContacts() : Single<List<RequestContact>>

    fun observeRequestCounts() : Single<List<ContactRequestsCount>>

    /**
     * Results are paged by offset and limit.
     */
    fun fetchRequestContacts(offset: Int, limit: Int) : Flowable<List<RequestContact>>

    fun fetchSummary() : Flowable<ContactRequestsSummary>

    fun sendRequest(request: RequestContact) : Flowable<Event>

    fun acceptRequest(request: RequestContact) : Flowable<Event>

    /**
     * Removal returns nothing, so failures are not reported to the caller.
     */
    fun removeRequest(request: RequestContact)

    fun setRequestContacts(requests: List<RequestContact>)

    fun clearRequests()

    /**
     * Overwrites the stored pending count.
     */
    fun setPendingCount(count: Int)
}
