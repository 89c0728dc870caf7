package unnamed

import io.reactivex.functions.Function

/**
 * Takes the results list out of the response page. Returns null when the response has no data.
 */
object SearchResponseMapper : Function<ApiResponse<ResultsPage>, List<SearchResultItem>?> {
    override fun apply(t: ApiResponse<ResultsPage>): List<SearchResultItem>? = t.data?.getResults()
}
