/*
 * Filters the owner's contact list as the search text changes; submitting is left unhandled.
 */
package unnamed

import androidx.appcompat.widget.SearchView

class SearchQueryListener2(private val owner: InviteOrConnectFragment) :
    SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // While the empty state is showing, text changes are reported unhandled and nothing is
        // filtered.
        if (owner.getAdapter().isShowingEmptyState()) {
            return false
        }
        owner.getAdapter().filterContacts(query!!)
        return true
    }
}
