/*
 * RxJava mapping step that switches the search screen between its cached-info container and the
 * results holder, depending on whether the query text is empty, and passes the text on unchanged.
 * Empty text shows the cached info and pins the toolbar. Any other text shows the results, lets
 * the toolbar scroll, and posts SearchVisibilityEvent2(true) on the default EventBus.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.jalviria.ui.search.NewSearchActivity
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus

internal class SearchTextHandler2(private val activity: NewSearchActivity) : Function<String, String> {

    override fun apply(input: String): String {
        return toggleSearchVisibility(input)
    }

    fun toggleSearchVisibility(searchText: String): String {
        // Only a zero-length string counts as empty, so text such as " " takes the results branch.
        // Both branches touch views, so the chain must deliver on the main thread.
        if (searchText.length == 0) {
            (activity.findViewById<View>(ViewIds2.nsCachedInfoContainer) as ScrollView).visibility = View.VISIBLE
            (activity.findViewById<View>(ViewIds2.searchAllFragmentHolder) as FrameLayout).visibility = View.GONE
            val params = (activity.findViewById<View>(ViewIds2.toolbar) as Toolbar).layoutParams as AppBarLayout.LayoutParams
            // Zero clears every scroll flag, so the toolbar stays fixed.
            params.scrollFlags = 0
        } else {
            (activity.findViewById<View>(ViewIds2.nsCachedInfoContainer) as ScrollView).visibility = View.GONE
            (activity.findViewById<View>(ViewIds2.searchAllFragmentHolder) as FrameLayout).visibility = View.VISIBLE
            val params = (activity.findViewById<View>(ViewIds2.toolbar) as Toolbar).layoutParams as AppBarLayout.LayoutParams
            // The toolbar scrolls off with the content and comes back on any downward scroll.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            EventBus.getDefault().post(SearchVisibilityEvent2(true))
        }

        return searchText
    }
}
