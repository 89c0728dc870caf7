/*
 * Maps each query string, trimmed of surrounding whitespace, to the activity's user search stream.
 */
package unnamed

import com.jalviria.ui.search.SearchActivity

class SearchQueryMapper2(@JvmField val activity: SearchActivity) : io.reactivex.functions.Function<String, io.reactivex.Observable<ArrayList<SearchResult>>> {

    override fun apply(it: String): io.reactivex.Observable<ArrayList<SearchResult>> {

        return activity.searchUsers(it.trim().toString())
    }

}
