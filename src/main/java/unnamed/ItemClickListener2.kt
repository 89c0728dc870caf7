/*
 * Turns a click on an attachment row into a download request for that row's message, sent to the
 * adapter's listener.
 */
package unnamed

import android.view.View
import com.elrelix.chat_implementation.models.messages.Message

class ItemClickListener2(
    private val adapter: AttachmentListAdapter,
    private val holder: AttachmentListAdapter.AttachmentViewHolder
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val position = holder.adapterPosition
        // A negative position means the holder has no adapter position, so the click is dropped.
        if (position < 0) return
        adapter.listener.onDownloadClicked(adapter.getItems()[position] as Message)
    }
}
