/*
 * Passes each search query through unchanged. An empty query also makes the search activity load
 * its contacts; a space-only query is not empty.
 */
package unnamed

import com.jalviria.ui.search.SearchActivity
import io.reactivex.functions.Function

internal class SearchQueryFilter(private val activity: SearchActivity) : Function<String, String> {

    override fun apply(query: String): String {
        checkNotEmpty(query)
        return query
    }

    fun checkNotEmpty(query: String): String {
        if (query.isEmpty()) {
            activity.loadContacts()
        }
        return query
    }
}
