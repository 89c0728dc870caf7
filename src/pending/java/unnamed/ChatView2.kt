package unnamed

/**
 * View contract for chat screens; onStart has an empty default, so only onStop must be
 * implemented.
 */
interface ChatView2 {
    fun showEmpty()
    fun showContent()
    fun showItems(items: List<SearchResult>)
    fun setStatus(status: String, availability: Boolean)
    fun showError(message: String)
    fun hideLoading()
    fun showTitle(title: String)
    fun showMessage(message: String)
    fun onStart() {}
    fun onStop()
}
