package unnamed

import io.reactivex.functions.Function

/** Drops the results that have no name to show. */
object UserNameErrorMapper : Function<ArrayList<SearchResult>, List<SearchResult>> {
    override fun apply(results: ArrayList<SearchResult>): List<SearchResult> = results.filter { it.name.isNotEmpty() }
}
