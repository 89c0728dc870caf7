/*
 * Adds one search section to a shared list. An empty input adds nothing. Up to three results get a
 * header plus all of them. For example, five results give a header, the first three, then a footer
 * carrying count, cursor and type.
 */
package unnamed

import java.util.ArrayList

class ConversationHeaderFooterAppender(
    private val items: ArrayList<SearchResult>
) : Function6<List<SearchResult>, String, String, Int, String, Int, Unit> {

    override fun invoke(it: List<SearchResult>, title: String, footer: String, count: Int, nextCursor: String, type: Int) {
        if (it.isNotEmpty()) {
            items.add(SearchResult.createHeader(title))
            if (it.size > 3) {
                items.addAll(it.subList(0, 3))
                items.add(items.size, SearchResult.createFooter(footer, count, nextCursor, type))
            } else {
                items.addAll(it)
            }
        }
    }
}
