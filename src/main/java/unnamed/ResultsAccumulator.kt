/*
 * Consumer that appends each non-empty batch of search results to the shared list it was given.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ResultsAccumulator(private val elements: ArrayList<SearchResult?>?) : Consumer<List<SearchResult?>?>
{
    override fun accept(searchResults: List<SearchResult?>?) {
        if (!searchResults!!.isEmpty())
            elements!!.addAll(searchResults)
    }
}
