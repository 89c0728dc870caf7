/*
 * RxJava mapping function that unwraps a ContactRequestsResponse, returning the requestContacts
 * list held in its contactRequestsResult.
 */
package unnamed

import com.elrelix.chat_implementation.models.RequestContact
import io.reactivex.functions.Function

internal object ContactRequestsMapper : Function<ContactRequestsResponse, List<RequestContact>> {
    override fun apply(contactRequestsResponse: ContactRequestsResponse): List<RequestContact> {
        return contactRequestsResponse.contactRequestsResult.requestContacts
    }
}
