/*
 * Collector callback that appends each batch of search results to the growing list; instance is a
 * shared copy.
 */
package unnamed

import io.reactivex.functions.BiConsumer

class ListAppendBiConsumer : BiConsumer<MutableList<SearchResult>, List<SearchResult>> {

    override fun accept(searchResults: MutableList<SearchResult>, otherResults: List<SearchResult>) {
        searchResults.addAll(otherResults)
    }

    companion object {
        val instance: ListAppendBiConsumer = ListAppendBiConsumer()
    }
}
