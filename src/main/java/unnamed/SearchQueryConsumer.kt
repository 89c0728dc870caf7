/*
 * Passes each emitted search query to the activity's searchAllFragment.
 */
package unnamed

import com.jalviria.ui.search.NewSearchActivity
import io.reactivex.functions.Consumer

class SearchQueryConsumer(private val activity: NewSearchActivity) : Consumer<String> {
    override fun accept(query: String) {
        activity.searchAllFragment.setQuery(query)
    }
}
