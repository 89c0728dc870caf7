package unnamed

import io.reactivex.functions.Function

/**
 * Stores the total and next cursor in the shared holders; a missing body gives 0, an empty cursor
 * and a null list.
 */
class ResultsMapper<T, R> (private val totalHolder: IntRef, private val cursorHolder: StringRef) : Function<ApiResponse3<ResultsPage>, List<SearchResultItem>?> {

    override fun apply(response: ApiResponse3<ResultsPage>): List<SearchResultItem>? {
        totalHolder.element = response.body?.total ?: 0
        cursorHolder.element = response.body?.nextCursor ?: ""
        return response.body?.results
    }
}
