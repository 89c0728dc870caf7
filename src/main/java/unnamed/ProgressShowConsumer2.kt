/*
 * Each emitted string makes the search activity's progress frame visible; the string's value is
 * not read.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.jalviria.ui.search.SearchActivity
import io.reactivex.functions.Consumer

internal class ProgressShowConsumer2<T>(private val activity: SearchActivity) : Consumer<String> {

    override fun accept(s: String) {
        val progressBar = activity.findViewById<FrameLayout>(ViewIds.progressBar)
        progressBar.visibility = View.VISIBLE
    }
}
