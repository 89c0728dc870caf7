/*
 * Ignores the incoming authorization string and returns the API search Observable for the stored
 * search term, called with 3 and an empty string.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Function
import io.reactivex.Observable

class ConversationFetchMapper2 internal constructor(private val searchTerm: String) :
    Function<String, Observable<Response<PagedResults>>> {
    override fun apply(authorization: String): Observable<Response<PagedResults>> {
        return ServiceFactory.getApiService().search(3, searchTerm, "")
    }
}
