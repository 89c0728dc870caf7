/*
 * Maps a search response to its results, giving an empty list when the body or its results are
 * null.
 */
package unnamed

import io.reactivex.functions.Function

object SearchResultsExtractor : Function<retrofit2.Response<ResultsPage>, List<SearchResultItem>> {

    override fun apply(it: retrofit2.Response<ResultsPage>): List<SearchResultItem> {
        return it.body()?.results.orEmpty()
    }
}
