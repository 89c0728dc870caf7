/*
 * Turns each emitted string into a V20 contact-requests call for the fixed page and page size,
 * sent as strings, e.g. 2 and 20 become "2" and "20".
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class PagedRequestMapper(private val page: Int, private val pageSize: Int) :
        Function<String, Flowable<ContactRequestsResponse>> {
        override fun apply(token: String): Flowable<ContactRequestsResponse> {
            return ServiceFactory.getV20Service().getContactRequests(page.toString(), pageSize.toString())
        }
    }
