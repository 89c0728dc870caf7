package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Maps each emission to a search for the fixed query, ignoring the emitted string.
 */
internal class ConversationQueryMapper2(
    private val query: String
) : Function<String, Flowable<ApiResponse3<PagedResults>>> {
    override fun apply(it: String): Flowable<ApiResponse3<PagedResults>> {
        // Uses search type 2 with an empty final argument.
        return ServiceFactory.getApiService().search(
            2, query, ""
        )
    }
}
