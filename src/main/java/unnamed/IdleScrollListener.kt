/*
 * When the list stops scrolling, asks the AttachmentAdapter to play the visible video; other
 * scroll states do nothing.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class IdleScrollListener(private val owner: AttachmentAdapter) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) owner.playVisibleVideo(recyclerView)
    }
}
