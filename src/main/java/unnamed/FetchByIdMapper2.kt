package unnamed

import io.reactivex.functions.Function
import io.reactivex.Observable
import retrofit2.Response

/**
 * Mapper that sends the [request] to the API
 *
 * @property request the request sent to the API
 */
class FetchByIdMapper2(private val request: SupportConversation) : Function<String, Observable<Response<ConversationHolder>>> {
    /**
     * Sends the [request] to the API.
     *
     * Returns the results as an [Observable]
     *
     * @param t the mapped value, not used
     * @return the observable wrapped response
     */
    override fun apply(t: String): Observable<Response<ConversationHolder>> {
        // The incoming string is ignored. Every call sends the same stored request, with a fixed
        // first argument of 1.
        return ServiceFactory.getApiService().findConversation(1, request)
    }
}
