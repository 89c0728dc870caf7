/*
 * Rx mapping step that returns the given search result list unchanged, as the same instance.
 */
package unnamed

import io.reactivex.functions.Function

object IdentityListMapper2 : Function<List<SearchResultItem>, List<SearchResultItem>> {

    override fun apply(items: List<SearchResultItem>): List<SearchResultItem> {
        return items
    }

}
