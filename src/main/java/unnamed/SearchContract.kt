package unnamed

/**
 * What the search screens ask of SearchPresenter. Written from the presenter's overrides.
 */
interface SearchContract {
    fun search(query: String)
    fun onSearchResultSelected(searchResult: SearchResult)
    fun searchConversations(query: String)
    fun acceptContactRequest(userId: Int, function: (Boolean) -> Unit)
    fun addContact(searchResult: SearchResult, function: (Boolean) -> Unit)
    fun release()
}
