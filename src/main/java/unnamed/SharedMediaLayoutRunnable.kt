/*
 * Sets up the shared-media attachments list. A three-column vertical, non-reversed grid layout
 * manager is installed on the RecyclerView and given a span-size lookup. The same manager is
 * shared with a scroll listener.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.ui.sharedmedia.SharedMediaActivity

/**
 * Runnable to make the layout for attachments
 *
 * @property activity SharedMediaActivity
 * @constructor
 */
class SharedMediaLayoutRunnable(val activity: SharedMediaActivity) : Runnable {
    override fun run() {
        val layoutManager = GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false)
        (activity.findCachedViewById(ViewIds2.attachmentsRecyclerView) as RecyclerView)
            .layoutManager = layoutManager
        // The lookup and the scroll listener both receive this runnable, through which they can
        // reach its public activity.
        layoutManager.spanSizeLookup = AttachmentSpanSizeLookup(this)
        (activity.findCachedViewById(ViewIds2.attachmentsRecyclerView) as RecyclerView)
            .addOnScrollListener(
                SharedMediaScrollListener(
                    this,
                    layoutManager
                )
            )
    }
}
