package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import unnamed.ResponseBody

/**
 * Ignores the incoming token and calls the read endpoint with the given params.
 */
class RemoteCallFunction(
    private val endpoint: String,
    private val params: HashMap<String, Any>
) : Function<String, Observable<ApiResponse<ResponseBody>>> {
    override fun apply(it: String): Observable<ApiResponse<ResponseBody>> {
        return ServiceFactory.getApiService()
            .markConversationRead(
                endpoint,
                params
            )
    }
}
