/*
 * RxJava mapping function that turns each SearchResultItem into a SearchResult through
 * SearchResult.createFromObj.
 */
package unnamed

import io.reactivex.functions.Function

internal object ChatItemMapper2 : Function<SearchResultItem, SearchResult> {
    override fun apply(searchResultItem: SearchResultItem): SearchResult {
        return SearchResult.createFromObj(searchResultItem)
    }
}
