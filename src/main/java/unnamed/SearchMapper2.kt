/*
 * Replaces each upstream string with a search request whose term and type filter are fixed at
 * construction; the emitted string is unused.
 */
package unnamed

import io.reactivex.Flowable
import retrofit2.Response
import okhttp3.ResponseBody
import io.reactivex.functions.Function

internal class SearchMapper2(private val searchTerm: String, private val filter: String) :
    Function<String, Flowable<Response<ResponseBody>>> {
    override fun apply(it: String): Flowable<Response<ResponseBody>> {
        return ServiceFactory.getApiService().search(
            text = searchTerm,
            type = filter)
    }
}
