package unnamed

/**
 * Returns null when the response has no body.
 */
object SearchResultsExtractor : sXb<xlc<ResultsPage>, List<SearchResultItem>?> {

    override fun apply(it: xlc<ResultsPage>): List<SearchResultItem>? {
        return it.a()?.results
    }
}
