package unnamed

import androidx.fragment.app.Fragment

/**
 * The "search all" results pane of the search screen (NewSearchActivity), fed with its debounced
 * query. Written from its callers; the results chain that fills it (SearchPresenter,
 * SearchRepositoryImpl and their mappers) is still in src/pending.
 */
class SearchAllFragment : Fragment() {

    /** The last query the search screen handed on. */
    var query: String = ""
        private set

    fun setQuery(query: String) {
        this.query = query
    }

    companion object {
        fun newInstance(): SearchAllFragment = SearchAllFragment()
    }
}
