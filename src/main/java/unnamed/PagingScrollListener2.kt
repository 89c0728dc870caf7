/*
 * Drives paging of a group chat list: on each vertical scroll it compares the last visible row
 * with the fragment's page count and asks the fragment for more messages from that row's date.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingScrollListener2(
    private val fragment: GroupChatFragment
) : RecyclerView.OnScrollListener() {

    /**
     * Read once, when the listener is built, so the fragment's view must already exist or
     * requireView throws.
     */
    private val layoutManager = fragment.requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).layoutManager as LinearLayoutManager

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (layoutManager.canScrollVertically()) {
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            // a page holds 35 messages; load the next one once the list scrolls past the loaded ones
            if (lastVisible >= (fragment.page * 35)) {
                // On page 1, reaching row 35 raises page to 2 before the load, so the next load
                // waits for row 70.
                fragment.page++
                Logger2.debug("GroupChatFragment", "load page " + fragment.page)
                fragment.loadMoreMessages(fragment.messages[lastVisible].dateCreated)
            }
        }
    }
}
