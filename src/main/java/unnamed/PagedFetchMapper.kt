/*
 * Ignores the incoming string and starts a conversation fetch using the page size given at
 * construction.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Function
import io.reactivex.Observable

internal class PagedFetchMapper(
    private val pageSize: Int
) :
    Function<String, Observable<Response<ConversationDetailsWrapper>>> {
    override fun apply(it: String): Observable<Response<ConversationDetailsWrapper>> {
        // Apart from the page size, every argument is fixed, so each call makes the same request.
        return ServiceFactory.getApiService()
            .fetchConversations(0, 0, pageSize, true)
    }

}
