/*
 * Maps a Retrofit response to the results list in its ResultsPage body, or null when the body is
 * null.
 */
package unnamed

import io.reactivex.functions.Function

object SearchResponseMapper : Function<retrofit2.Response<ResultsPage>, List<SearchResultItem>?> {
    override fun apply(t: retrofit2.Response<ResultsPage>): List<SearchResultItem>? = t.body()?.results
}
