package unnamed

import androidx.appcompat.widget.SearchView

class SearchQueries {

    companion object {
        /**
         * Each text event from the SearchView is emitted through the subject. Setting a new
         * listener replaces any previous listener on this view.
         */
        fun observeQueries(searchView: SearchView): MWb<String> {
            val subject = a_b.j<String>()
            searchView.setOnQueryTextListener(SearchQueryListener(subject))
            return subject
        }
    }

}
