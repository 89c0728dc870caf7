/*
 * Ignores the incoming string and maps it to a request that marks a conversation read at the given
 * endpoint with the given boolean parameters.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class RemoteCallFunction(
    private val endpoint: String,
    private val params: HashMap<String, Boolean>
) : Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(it: String): Observable<Response<ResponseBody>> {
        return ServiceFactory.getApiService()
            .markConversationRead(
                endpoint,
                params
            )
    }
}
