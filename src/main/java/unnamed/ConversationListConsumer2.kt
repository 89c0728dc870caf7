/*
 * Sends search results to SearchPresenter's view. A non-empty list is shown and then loading is
 * hidden; an empty one hides loading and shows no results.
 */
package unnamed

class ConversationListConsumer2(private val owner: SearchPresenter) : io.reactivex.functions.Consumer<List<SearchResult>> {
    override fun accept(searchModels: List<SearchResult>) {
        if (searchModels.isNotEmpty()) {
            owner.view.showItems(searchModels)
            owner.view.hideLoading()
        } else {
            owner.view.hideLoading()
            owner.view.showNoResults()
        }
    }
}
