/*
 * Holds one page of conversation results with its total, page number and next cursor. All of these
 * are readable from outside but settable only within the class.
 */
package unnamed

class PagedResults {
    var total: Int = 0
        private set

    var results: List<ConversationModel>? = null
        private set

    var page: Int = 0
        private set

    var nextCursor: String = ""
        private set

    override fun toString(): String {
        return "ClassPojo [total = " + total + ", results = " + results + ", page = " + page + ", nextCursor = " + nextCursor + "]"
    }
}
