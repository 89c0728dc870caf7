/*
 * RxJava mapper that ignores its input string and requests conversation details with 0, 0 and the
 * stored page size.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class MembersPageMapper(private val pageSize: Int) : Function<String, Observable<Response<ConversationDetailsWrapper>>> {
    override fun apply(t: String): Observable<Response<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, pageSize)
    }
}
