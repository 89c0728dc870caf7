/*
 * Identity mapper that returns the same list instance unchanged, so it can sit in a stream without
 * altering the search results.
 */
package unnamed

import io.reactivex.functions.Function

object ListIdentityMapper3: Function<List<SearchResultItem>, List<SearchResultItem>> {
    override fun apply(it: List<SearchResultItem>): List<SearchResultItem>? {
        identityList(it)
        return it
    }
    fun identityList(it:List<SearchResultItem>): List<SearchResultItem> {return it}
}
