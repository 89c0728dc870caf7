/*
 * Ignores its input and fetches the conversation history for the fixed key, passing 40 as the
 * second argument and the nullable limit as the third.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse

internal class LookupRequestMapper(private val key: String, private val limit: Long?) : Function<String, Observable<ApiResponse<MessageEventHolder>>> {

    override fun apply(it: String): Observable<ApiResponse<MessageEventHolder>> {
        return ServiceFactory.getApiService().getConversationHistory(key, 40, limit)
    }
}
