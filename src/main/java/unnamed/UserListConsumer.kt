/*
 * Delivers search results to SearchPresenter's view: loading is hidden either way, then items are
 * shown, or the no-results state when the list is empty.
 */
package unnamed

import io.reactivex.functions.Consumer
import java.util.ArrayList

class UserListConsumer(private val owner: SearchPresenter) : Consumer<ArrayList<SearchResult>> {

    override fun accept(t: ArrayList<SearchResult>) {
        if (!t.isEmpty()) {
            owner.view.hideLoading()
            owner.view.showItems(t)
        } else {
            owner.view.hideLoading()
            owner.view.showNoResults()
        }
    }
}
