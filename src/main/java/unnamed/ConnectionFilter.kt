/*
 * Rx mapper that keeps only the results flagged as connections, in their original order, in a new
 * list; empty input gives an empty list.
 */
package unnamed

import io.reactivex.functions.Function

object ConnectionFilter : Function<ArrayList<SearchResult>, List<SearchResult>> {
    override fun apply(searchResults: ArrayList<SearchResult>): List<SearchResult> {
        val connections = ArrayList<SearchResult>()
        for (result in searchResults) {
            if (result.isConnection) {
                connections.add(result)
            }
        }
        return connections
    }

}
