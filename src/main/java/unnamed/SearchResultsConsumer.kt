/*
 * Sends search results to the view and always appends a final action entry. Non-empty results also
 * get an empty-titled header placed before that entry.
 */
package unnamed

import io.reactivex.functions.Consumer

class SearchResultsConsumer(private val presenter: SearchPresenter) : Consumer<MutableList<SearchResult>> {
    @Throws(Exception::class)
    override fun accept(searchResults: MutableList<SearchResult>) {
        presenter.view.hideLoading()
        presenter.view.showLoading()

        if (searchResults.isNotEmpty()) {
            // The list is changed in place, so whoever holds it also sees the added entries.
            searchResults.add(SearchResult.createHeader(""))
            searchResults.add(SearchResult.createSearchOnSolaborate())
            presenter.view.showItems(searchResults)
        } else {
            searchResults.add(SearchResult.createSearchOnSolaborate())
            presenter.view.showItems(searchResults)
        }
    }

}
