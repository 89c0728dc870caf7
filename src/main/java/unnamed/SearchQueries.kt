/*
 * Installs a SearchQueryListener holding a new PublishSubject and returns that subject; being a
 * PublishSubject, it replays nothing to late subscribers.
 */
package unnamed

import androidx.appcompat.widget.SearchView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SearchQueries {

    companion object {
        fun observeQueries(searchView: SearchView): Observable<String> {
            val subject = PublishSubject.create<String>()
            searchView.setOnQueryTextListener(SearchQueryListener(subject))
            return subject
        }
    }

}
