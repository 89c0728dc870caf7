/*
 * Maps each emitted string to a search request made with the fixed key; the emitted value itself
 * is not used.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

class IdFetchMapper(private val key: String?) : Function<String, Flowable<Response<SearchResults>>> {
    override fun apply(it: String): Flowable<Response<SearchResults>> {
        return ServiceFactory.getApiService().getSearchResults(key)
    }

}
