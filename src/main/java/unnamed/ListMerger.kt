/*
 * Combines two search-result lists into a new list, with the first list's items before the
 * second's.
 */
package unnamed

import io.reactivex.functions.BiFunction

object ListMerger : BiFunction<List<SearchResult>, List<SearchResult>, List<SearchResult>> {
    override fun apply(t: List<SearchResult>, u: List<SearchResult>): List<SearchResult> = (t + u);

}
