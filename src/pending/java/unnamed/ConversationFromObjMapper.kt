/*
 * Stateless mapping step that builds a SearchResult2 from each search result item.
 */
package unnamed

object ConversationFromObjMapper : Function<SearchResultItem, SearchResult2> {
    override fun apply(it: SearchResultItem): SearchResult2 {
        return SearchResult2.createFromObj(it)
    }
}
