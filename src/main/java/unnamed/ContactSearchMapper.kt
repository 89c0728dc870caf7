/*
 * Maps a string into the mark-conversation-read API call, built from the constructor's query and
 * params; the incoming string does not shape the request.
 */
package unnamed

import java.util.HashMap
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

class ContactSearchMapper<T, R, K, V>(private val query: String,
                                      private val params: HashMap<String, Boolean>) : Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(it: String): Observable<Response<ResponseBody>> = ServiceFactory.getApiService()
            .markConversationRead(query, params)
}
