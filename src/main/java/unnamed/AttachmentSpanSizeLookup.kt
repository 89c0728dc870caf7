/*
 * Picks each grid item's span by reading the attachment at the same adapter position, giving
 * headers 3 spans and attachments 1.
 */
package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import com.elrelix.chat_implementation.models.messages.Attachment

class AttachmentSpanSizeLookup(private val holder: SharedMediaLayoutRunnable) : GridLayoutManager.SpanSizeLookup() {
    /**
     * The position must be a valid index into the adapter's attachment list, and that element is
     * cast to Attachment.
     */
    override fun getSpanSize(position: Int): Int {
        // Headers take 3 spans, other items 1
        return if ((holder.activity.adapter.getAttachments()[position] as Attachment).isHeader) {
            3
        } else {
            1
        }
    }
}
