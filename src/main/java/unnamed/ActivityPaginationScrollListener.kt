/*
 * Asks the host fragment's presenter for older conversations when the last visible row reaches the
 * number of rows loaded so far, at 35 rows per page. It reads and raises the host's pageNumber and
 * sends the last visible conversation's lastActivity time as the cutoff.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ActivityPaginationScrollListener2(private val host: RecentFragment) : RecyclerView.OnScrollListener() {

    private val layoutManager: LinearLayoutManager = host.requireView().findViewById<RecyclerView>(ViewIds2.recyclerView)
            .layoutManager as LinearLayoutManager

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Requests the next page once the list reaches the end of the pages loaded so far.
        if (layoutManager.canScrollVertically()) {
            val lastItemPosition = layoutManager.findLastVisibleItemPosition()
            // With pageNumber 1 the threshold is 35, so position 35 triggers a request. Raising
            // pageNumber first lifts the threshold to 70, so later scroll events don't send the
            // same request again.
            if (lastItemPosition >= host.pageNumber * 35) {
                ++host.pageNumber

                val item = host.adapter.conversationAt(lastItemPosition)
                val lastActivity = item.lastActivity
                val beforeDate = lastActivity!!.time

                host.presenter.loadMoreConversations(beforeDate)
            }
        }
    }
}
