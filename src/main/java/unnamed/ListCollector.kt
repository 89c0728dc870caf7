/*
 * Appends each incoming batch of search results to the shared collected list, and skips empty
 * batches.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListCollector(private val collected: ArrayList<SearchResult>) :
    Consumer<List<SearchResult>> {
    override fun accept(t: List<SearchResult>) {
        if (!t.isEmpty()) collected.addAll(t)
    }
}
