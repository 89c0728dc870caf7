package unnamed

import com.jalviria.ui.search.SearchActivity

class SearchQueryMapper2(@JvmField val activity: SearchActivity) : sXb<String, MWb<ArrayList<SearchResult>>> {

    /**
     * The query is passed through StringSearch.b before the user search.
     */
    override fun apply(it: String): MWb<ArrayList<SearchResult>> {

        return SearchActivity.searchUsersFor(activity, StringSearch.b(it).toString())
    }

}
