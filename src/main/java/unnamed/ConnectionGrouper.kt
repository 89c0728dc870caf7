/*
 * Reorders a search result list in place. Connections come first under a Connections header and
 * everyone else follows under More People. Each group keeps its original order, and an empty group
 * gets no header.
 */
package unnamed

import io.reactivex.functions.Function

import java.util.ArrayList

object ConnectionGrouper : Function<ArrayList<SearchResult>, ArrayList<SearchResult>> {

    override fun apply(t: ArrayList<SearchResult>): ArrayList<SearchResult> {
        val groupedMap = t.groupBy {
            it.isConnection
        }

        // groupBy has already copied the entries into new lists, so clearing t here does not lose
        // them.
        t.clear()

        val connectionList = groupedMap[true]
        if ((connectionList != null) && (connectionList.isNotEmpty())) {
            t.add(SearchResult.createHeader("Connections"))
            t.addAll(connectionList)
        }

        val otherPeopleList = groupedMap[false]
        if ((otherPeopleList != null) && (otherPeopleList.isNotEmpty())) {
            t.add(SearchResult.createHeader("More People"))
            t.addAll(otherPeopleList)
        }

        return t
    }

}
