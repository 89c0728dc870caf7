/*
 * A long press starts the adapter's selection mode at this row unless the row's request was
 * already sent, and the event is still consumed. A row that is no longer bound returns false
 * instead.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class MessageLongClickListener(
    private val adapter: ContactSelector,
    private val message: ContactItem,
    val viewHolder: RecyclerView.ViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return false
        if (!message.requestSent) {
            adapter.startSelectionMode(viewHolder.adapterPosition)
        }
        return true
    }
}
