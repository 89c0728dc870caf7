/*
 * Row click listener that passes its captured user and view holder to the adapter's openChat.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener3(private val owner: UserSelectionAdapter, private val item: SelectedUser, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.openChat(item, holder)
    }

}
