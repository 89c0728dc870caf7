package unnamed

import io.reactivex.functions.Function

/**
 * Yields the results list of the response body, or null when the body is absent.
 */
object SearchResultsMapper : Function<ApiResponse3<PagedResults>, List<ConversationModel>?> {

    override fun apply(it: ApiResponse3<PagedResults>) = it.getBody()?.results
}
