/*
 * RxJava mapper that ignores its input and fetches conversation details with 0, 0 and its page
 * size.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Observable
import retrofit2.Response

class ListPageMapper(private val pageSize: Int): Function<String, Observable<Response<ConversationDetailsWrapper>>>{
    override fun apply(t: String): Observable<Response<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, pageSize)
    }
}
