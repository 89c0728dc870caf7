/*
 * Scroll listener that asks the presenter for more attachments once the last item is visible,
 * paging from the last attachment's creation date.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elrelix.chat_implementation.models.messages.Attachment

class SharedMediaScrollListener(val owner: SharedMediaLayoutRunnable, private val layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

    var lastLoadedPosition: Int = 0;

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // The lastLoadedPosition check stops repeat requests: after loading at index 19, further
        // scrolls at 19 do nothing until the list grows.
        if (lastLoadedPosition < lastVisibleItemPosition && lastVisibleItemPosition == owner.activity.adapter.itemCount - 1) {
            lastLoadedPosition = lastVisibleItemPosition;
            owner.activity.presenter.loadMoreAttachments(owner.activity.conversationId!!, (owner.activity.adapter.getAttachments().get(lastVisibleItemPosition) as Attachment).dateCreated    )
        }
    }
}
