/*
 * Loads more URLs once the list is scrolled to its last item, passing that item's dateCreated to
 * loadUrls and showing progress. lastLoadedPosition keeps the same end position from loading
 * twice.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity

class UrlsScrollListener(private val activity: UrlsFilterActivity, private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var lastLoadedPosition = 0

    override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
        super.onScrolled(recyclerView, i, i2)

        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // With 20 items, reaching position 19 loads once and records 19; later events at 19 stop
        // here until new items extend the list.
        if (lastLoadedPosition >= lastVisibleItemPosition) {
            return
        }

        if (lastVisibleItemPosition != activity.adapter!!.itemCount - 1) {
            return
        }

        lastLoadedPosition = lastVisibleItemPosition

        activity.loadUrls(
            activity.adapter!!.items[lastVisibleItemPosition].dateCreated!!
        )
        activity.showProgress()
    }
}
