package unnamed

import android.view.View
import android.widget.FrameLayout
import com.jalviria.R
import com.jalviria.ui.search.SearchActivity
import io.reactivex.functions.Consumer

/**
 * Shows the contact search screen's progress when a query goes to the server; SearchResultsConsumer2
 * hides it again when the results arrive. Written from its caller (SearchActivity).
 */
class SearchStartConsumer(private val activity: SearchActivity) : Consumer<String> {
    override fun accept(query: String) {
        activity.findViewById<FrameLayout>(R.id.progressBar).visibility = View.VISIBLE
    }
}
