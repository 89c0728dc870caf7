/*
 * RxJava mapper that returns each search result list unchanged.
 */
package unnamed

import io.reactivex.functions.Function

object IdentityListMapper3: Function<List<SearchResultItem>, List<SearchResultItem>> {
    override fun apply(list: List<SearchResultItem>): List<SearchResultItem> {
        return list
    }
}
