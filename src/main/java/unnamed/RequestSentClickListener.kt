/*
 * Toggles selection for the clicked row unless its request was already sent. Clicks on detached
 * holders are dropped, and the position is read at click time.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RequestSentClickListener(
        private val owner: ContactSelector,
        private val request: ContactItem,
        private val viewHolder: RecyclerView.ViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
        if (!request.requestSent) {
            owner.toggleSelection(viewHolder.adapterPosition)
        }
    }
}
