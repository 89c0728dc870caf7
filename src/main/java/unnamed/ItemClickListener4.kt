/*
 * Toggles the selection of one item in the adapter when its row is clicked.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener4(private val fragment: UserSelectionAdapter,
                         private val item: SelectedUser,
                         private val holder: RecyclerView.ViewHolder): View.OnClickListener {


    override fun onClick(view: View?) {
        // adapterPosition is read when the click happens, not at bind time, so it follows moved
        // rows, though it can be NO_POSITION (-1) during layout changes.
        fragment.toggleSelection(item, holder.adapterPosition)
    }
}
