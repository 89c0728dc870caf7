/*
 * Ignores the incoming string and requests conversation details with 0, 0 and the parsed page
 * size. toInt throws NumberFormatException if the page size is not a number.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class PageSizeFetcher(private val pageSize: String) : Function<String, Observable<Response<ConversationDetailsResponse>>> {
    override fun apply(it: String): Observable<Response<ConversationDetailsResponse>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, pageSize.toInt())
    }
}
