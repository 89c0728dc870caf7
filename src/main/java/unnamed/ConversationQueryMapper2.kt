/*
 * Ignores the incoming string and maps each emission to a search call that uses the query fixed at
 * construction, along with 2 and an empty string.
 */
package unnamed

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class ConversationQueryMapper2(
    private val query: String
) : Function<String, ObservableSource<retrofit2.Response<PagedResults>>> {
    override fun apply(it: String): ObservableSource<retrofit2.Response<PagedResults>> {
        return ServiceFactory.getApiService().search(
            2, query, ""
        )
    }
}
