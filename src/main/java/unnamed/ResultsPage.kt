/*
 * Mutable holder for one page of search results with total, page and nextCursor; toString prints
 * all four fields.
 */
package unnamed

class ResultsPage {
    var total: Int = 0
    var results: ArrayList<SearchResultItem>? = null
    var page: Int = 0

    var nextCursor: String? = null

    override fun toString(): String {
        return "ClassPojo [total = $total, results = $results, page = $page, nextCursor = $nextCursor]"
    }
}
