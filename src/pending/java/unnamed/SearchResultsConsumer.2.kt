package unnamed

import java.util.ArrayList

/**
 * Hides the loading indicator before showing the results list.
 */
class SearchResultsConsumer<T>(private val owner: SearchPresenter) : Consumer<ArrayList<SearchResult>> {
    override fun accept(it: ArrayList<SearchResult>) {
        owner.view.hideLoading();
        owner.view.showItems(it);
    }
}
