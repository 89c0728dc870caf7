/*
 * Unwraps one page of search results and stores the total and the next cursor in the shared
 * holders as side effects. A missing body gives 0, an empty cursor and an empty list.
 */
package unnamed

import io.reactivex.functions.Function

class ResultsMapper<T, R> (private val totalHolder: kotlin.jvm.internal.Ref.IntRef, private val cursorHolder: kotlin.jvm.internal.Ref.ObjectRef<String>) : Function<retrofit2.Response<ResultsPage>, List<SearchResultItem>> {

    override fun apply(response: retrofit2.Response<ResultsPage>): List<SearchResultItem> {
        totalHolder.element = response.body()?.total ?: 0
        cursorHolder.element = response.body()?.nextCursor ?: ""
        return response.body()?.results.orEmpty()
    }
}
