package unnamed

/**
 * View contract for chat screens; hideNoResults has an empty default, so only showLoading must be
 * implemented.
 */
interface ChatView2 {
    fun showNoResults()
    fun showContent()
    fun showItems(items: List<SearchResult>)
    fun openConversation(id: String, isSecret: Boolean)
    fun showError(message: String)
    fun hideLoading()
    fun openUserSettings(userId: String)
    fun showMessage(message: String)
    fun hideNoResults() {}
    fun showLoading()
}
