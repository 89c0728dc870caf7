package unnamed

import androidx.appcompat.widget.SearchView
import io.reactivex.subjects.PublishSubject

/**
 * An utility class to listen to SearchView query change event.
 * It passes each query change to the subject's onNext()
 */
internal class SearchQueryListener(private val owner: PublishSubject<String>) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        owner.onNext(newText)
        // Returning true marks the change as handled. Every keystroke reaches onNext.
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false leaves submit handling to the SearchView.
        return false
    }
}
