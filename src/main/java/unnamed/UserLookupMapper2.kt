/*
 * Ignores its input and searches conversations by the stored user id, which must be non-null when
 * apply runs.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class UserLookupMapper2(private val userId: String?) : Function<String, Observable<Response<SearchResults>>> {

    override fun apply(it: String): Observable<Response<SearchResults>> =
        ServiceFactory.apiService.searchConversationsByTerm(userId!!)
}
