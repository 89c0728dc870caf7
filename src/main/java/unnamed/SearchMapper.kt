/*
 * Maps a token, which is not used, to a search API call with a fixed offset, query and session id.
 */
package unnamed

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import retrofit2.Response

class SearchMapper(private val offset: Int, private val query: String, private val sessionId: String) : Function<String, ObservableSource<Response<PagedResults>>> {
    override fun apply(token: String): ObservableSource<Response<PagedResults>> {
        // A leading "+" is removed before trimming, so "+ 12" becomes "12" but " +12" keeps its
        // plus.
        return ServiceFactory.getApiService().search(
                offset,
                query.removePrefix("+").trim(),
                sessionId)
    }
}
