/*
 * Rx mapping step that turns each SearchResultItem into a SearchResult through
 * SearchResult.createFromObj.
 */
package unnamed

import io.reactivex.functions.Function

internal object ModelFromObjMapper : Function<SearchResultItem, SearchResult> {

    override fun apply(result: SearchResultItem): SearchResult {
        return SearchResult.createFromObj(result)
    }
}
