/*
 * Appends each non-empty batch of search results to the target list and leaves the list unchanged
 * for empty batches.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ListAppender2(private val target: ArrayList<SearchResult>) : Consumer<List<SearchResult>> {

    override fun accept(data: List<SearchResult>) {
        if (!data.isEmpty())
            target.addAll(data)
    }
}
