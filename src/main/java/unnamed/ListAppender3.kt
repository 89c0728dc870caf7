/*
 * Appends each non-empty batch of search results to the shared target list. Empty batches leave
 * the list unchanged.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListAppender3<T>(private val target: ArrayList<SearchResult>) : Consumer<List<SearchResult>> {

    @Throws(Exception::class)
    override fun accept(objects: List<SearchResult>) {

        if (objects.isNotEmpty()) {
            target.addAll(objects)
        }
    }
}
