package unnamed

class ConversationListConsumer2(private val owner: SearchPresenter) : qXb<List<SearchResult>> {
    /**
     * The progress indicator is hidden in both branches, so an empty result never leaves it
     * spinning.
     */
    override fun accept(searchModels: List<SearchResult>) {
        if (searchModels.isNotEmpty()) {
            owner.view.showResults(searchModels)
            owner.view.hideProgress()
        } else {
            owner.view.hideProgress()
            owner.view.showEmpty()
        }
    }
}
