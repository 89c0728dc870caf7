/*
 * Ignores its String input and marks a conversation read through the API, sending the stored key
 * and boolean parameter map and returning the raw response observable.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class MapRequestFunction<T, R>(val key: String, val params: HashMap<String, Boolean>) : Function<String, Observable<Response<ResponseBody>>> {
        override fun apply(it: String): Observable<Response<ResponseBody>> {
                return ServiceFactory.getApiService().markConversationRead(key, params)
        }

}
