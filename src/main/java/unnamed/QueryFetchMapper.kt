/*
 * A mapping step that ignores its incoming string and posts the captured query text and parameters
 * to the API, returning the response stream.
 */
package unnamed

import io.reactivex.Flowable
import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.functions.Function

class QueryFetchMapper<T, R>(
    @JvmField val queryText: String,
    @JvmField val params: HashMap<*, *>
) : Function<String, Flowable<Response<ResponseBody>>> {

    override fun apply(it: String): Flowable<Response<ResponseBody>> {

        return ServiceFactory.getApiService().postQuery(queryText, params)
    }
}
