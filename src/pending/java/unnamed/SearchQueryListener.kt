package unnamed

import androidx.appcompat.widget.SearchView

/**
 * An utility class to listen to SearchView query change event.
 * It notifies LogSubject.onQueryChanged()
 */
internal class SearchQueryListener(private val owner: LogSubject) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        owner.onQueryChanged(newText)
        // Returning true marks the change as handled. Every keystroke reaches onQueryChanged.
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false leaves submit handling to the SearchView.
        return false
    }
}
