/*
 * Loads more chat messages while the list scrolls. Each time the last visible position reaches the
 * host fragment's page counter times 35, it increments the counter and loads messages since the
 * date of that last visible message.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class PagingScrollListener(private val host: ChatWindowFragment) : RecyclerView.OnScrollListener() {

    private val layoutManager: LinearLayoutManager

    /**
     * Read only once, so the host's view must already exist and use a LinearLayoutManager.
     */
    init {
        val view: RecyclerView = host.requireView().findViewById(ViewIds2.recyclerView)
        layoutManager = view.layoutManager as LinearLayoutManager
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(rv, dx, dy)
        if (layoutManager.canScrollVertically()) {
            val last = layoutManager.findLastVisibleItemPosition()
            // For example, on page 2, reaching position 70 moves to page 3 and loads from message
            // 70's date. The next load then waits for position 105.
            if (last >= ChatWindowFragment.getPage(host) * 35) {
                ChatWindowFragment.setPage(host, ChatWindowFragment.getPage(host) + 1)
                val latest = ChatWindowFragment.getAdapter(host).getMessage(last).dateCreated
                ChatWindowFragment.loadMessagesSince(host, latest)
            }
        }
    }
}
