/*
 * Paging scroll listener for GroupsFragment: when the last visible row reaches the current page
 * boundary, it increments pageNumber and asks GroupsFragment.loadMoreFrom for items after that
 * row's lastActivity time.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LastActivityScrollListener(private val adapter: GroupsFragment) : RecyclerView.OnScrollListener() {

    /**
     * Read once at construction, so the fragment's view must already exist, because requireView
     * throws otherwise.
     */
    private val layoutManager: LinearLayoutManager

    init {
        layoutManager = adapter.requireView().findViewById<RecyclerView>(ViewIds2.recyclerView)
            .getLayoutManager() as LinearLayoutManager;
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (layoutManager.canScrollVertically()) {
            val position = layoutManager.findLastVisibleItemPosition()
            // Pages hold 35 rows: with pageNumber 1, reaching position 35 loads more and sets
            // pageNumber to 2, so the next load waits for position 70.
            if (position >= adapter.pageNumber * 35) {
                adapter.pageNumber = adapter.pageNumber + 1
                val lastActivity = adapter.adapter.getItem(position).lastActivity!!
                GroupsFragment.loadMoreFrom(adapter, lastActivity.time)
            }
        }
    }
}
