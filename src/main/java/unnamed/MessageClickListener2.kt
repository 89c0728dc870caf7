/*
 * Row click handler that passes the clicked item, cast to Message, to the adapter's listener.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.messages.Message

class MessageClickListener2(private val adapter: AttachmentListAdapter, private val holder: AttachmentListAdapter.AttachmentViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        // A holder has no position while being removed or not yet laid out; such clicks are
        // ignored.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        adapter.listener.onRowClicked(adapter.getItems()[holder.adapterPosition] as Message)
    }
}
