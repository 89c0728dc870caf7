/*
 * Click handler for a contact row that toggles that row's selection while the owner is sending.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener(
    val owner: ContactSelector,
    val request: ContactItem,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A row that is being removed or not yet laid out has no position, so the click is
        // ignored.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        // Rows whose request was already sent are never toggled, and nothing happens while
        // owner.isSending is false.
        if (owner.isSending) if (request.requestSent) {
            // Do nothing
        } else {
            owner.toggleSelection(holder.adapterPosition)
        }
    }
}
