/*
 * Takes a finished contact search, hides the view's loading state, then shows the found results,
 * even when none were found.
 */
package unnamed

import java.util.ArrayList

class ContactSearchConsumer(private val owner: SearchPresenter) : io.reactivex.functions.Consumer<List<SearchResult>> {
    override fun accept(it: List<SearchResult>) {
        owner.view.hideLoading();
        owner.view.showItems(it);
    }
}
