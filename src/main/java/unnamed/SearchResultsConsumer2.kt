/*
 * Shows search results. Entries of type 0 take their name from first and last name and their
 * picture from the profile picture. The progress bar is then hidden and the adapter is given the
 * list.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import io.reactivex.functions.Consumer

import com.jalviria.R
import com.jalviria.ui.search.SearchActivity

class SearchResultsConsumer2(private val owner: SearchActivity) : Consumer<ArrayList<SearchResult>> {

    @Throws(Exception::class)
    override fun accept(searchResults: ArrayList<SearchResult>) {

        for (result in searchResults) {
            if (result.typeId == 0) {
                result.name = result.firstName + " " + result.lastName
                result.picture = result.profilePicture
            }
        }

        owner.findViewById<FrameLayout>(R.id.progressBar)!!.visibility = View.INVISIBLE

        // The adapter gets a new list holding the same items, so later adds or removes on
        // searchResults do not reach it.
        val results = ArrayList<SearchResult>()
        results.addAll(searchResults)

        owner.searchAdapter.setResults(results, false)
    }
}
