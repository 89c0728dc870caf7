/*
 * Turns a tap on an attachment row into the adapter's onAttachmentClick call with the id of the
 * attachment at the holder's position.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.messages.Attachment

internal class AttachmentClickListener(private val holder: AttachmentAdapter2.AttachmentItemHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // NO_POSITION (-1) is not a valid index for the lookup below, so such taps are ignored.
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        holder.adapter.attachmentClickListener.onAttachmentClick((holder.adapter.getAttachments().get(holder.adapterPosition) as Attachment).id)
    }
}
