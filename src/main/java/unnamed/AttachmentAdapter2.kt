/*
 * Shows attachments in a RecyclerView as month-and-year header rows and thumbnail rows.
 * getItemViewType gives header attachments view type 10 and others their typeId.
 * onCreateViewHolder turns 10 into a HeaderHolder and any other type into an AttachmentItemHolder,
 * and onBindViewHolder calls bind through the shared AttachmentViewHolder base.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Attachment
import java.text.SimpleDateFormat
import java.util.Date

class AttachmentAdapter2(val attachmentClickListener: OnAttachmentClickListener) : RecyclerView.Adapter<AttachmentAdapter2.AttachmentViewHolder>() {

    /**
     * Starts as an empty list; setAttachments swaps in the caller's list reference, so every read
     * below sees that list.
     */
    private var attachments: List<Attachment>

    init {
        attachments = ArrayList()
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun getItemId(position: Int): Long {
        // Derived from the hash of the attachment id, so ids whose hashes collide get the same
        // item id.
        return attachments[position].id.hashCode().toLong()
    }

    // Header rows use view type 10, all other rows use their attachment type id
    override fun getItemViewType(position: Int): Int {
        return if (attachments[position].isHeader)
            10
        else
            attachments[position].typeId
    }

    fun getAttachments(): List<Attachment> {
        return attachments
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        holder.bind(attachments[holder.adapterPosition])
    }

    abstract class AttachmentViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        abstract fun bind(attachment: Attachment)
    }

    inner class AttachmentItemHolder(itemView: View?) : AttachmentViewHolder(itemView) {

        val adapter: AttachmentAdapter2
            get() = this@AttachmentAdapter2

        init {
            itemView?.setOnClickListener(AttachmentClickListener(this))
        }

        override fun bind(attachment: Attachment) {
            // GIF attachments load their full url; all others load thumbnailUrl, which
            // AttachmentFactory sets to null for some types after upload.
            if (attachment.isGif()) {
                val url = attachment.url
                loadImage(url, itemView.findViewById<View>(ViewIds2.attachmentThumbnail) as ImageView)
            } else {
                val url = attachment.thumbnailUrl
                loadImage(url, itemView.findViewById<View>(ViewIds2.attachmentThumbnail) as ImageView)
            }

            // Type id 3 makes the giphyLogo view visible and type id 2 the videoSign view; other
            // type ids change neither view.
            if (attachment.typeId == 3) {
                val giphyLogo = itemView.findViewById<ImageView>(ViewIds2.giphyLogo)
                giphyLogo.visibility = View.VISIBLE
            } else if (attachment.typeId == 2) {
                val videoIcon = itemView.findViewById<ImageView>(ViewIds2.videoSign)
                videoIcon.visibility = View.VISIBLE
            }
        }

        private fun loadImage(url: String?, thumbnailView: ImageView) {
            ThumbnailLoader.load(thumbnailView.context, url, url, thumbnailView)
        }

    }

    inner class HeaderHolder(itemView: View?) : AttachmentViewHolder(itemView) {


        override fun bind(attachment: Attachment) {
            // dateCreated is read as epoch milliseconds and formatted with the full month name, a
            // comma and the four-digit year, in the default locale.
            val date = Date(attachment.dateCreated)
            val sdf = SimpleDateFormat("MMMM, yyyy")
            val monthAndYear = sdf.format(date)
            val headerTV = itemView.findViewById<TextView>(ViewIds2.attachmentHeader)
            headerTV.text = monthAndYear
        }
    }

    /**
     * A null list throws through the not-null assertion; otherwise the data is replaced and
     * notifyDataSetChanged rebinds all rows.
     */
    fun setAttachments(attachments: List<Attachment>?) {
        this.attachments = attachments!!
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: AttachmentViewHolder

        // Must match the header view type 10 from getItemViewType; every other value, 2 and 3
        // included, gets the item layout.
        if (viewType != 10) {
            val view = inflater.inflate(R.layout.item_attachment, parent, false)
            holder = AttachmentItemHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_header_attachment, parent, false)
            holder = HeaderHolder(view)
        }

        return holder
    }


    interface OnAttachmentClickListener {
        fun onAttachmentClick(url: String)
    }

    companion object
}
