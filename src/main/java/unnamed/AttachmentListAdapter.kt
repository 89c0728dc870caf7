/*
 * Lists messages as file rows in a RecyclerView, one row per message. Each row is built from the
 * message's first attachment, the sender's name, the creation date and an avatar. The host
 * supplies data through setItems, which replaces the list and redraws every row. The context must
 * implement AttachmentActionListener. Row and download-icon clicks go to helper listeners that
 * receive this adapter and the holder.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.Message
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AttachmentListAdapter(context: Context) : RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder>() {
    private val imageLoader = AvatarLoader(context)
    /**
     * The cast throws ClassCastException at construction unless the context implements
     * AttachmentActionListener.
     */
    val listener = context as AttachmentActionListener
    private var items: List<Message> = ArrayList()

    interface AttachmentActionListener {
        fun onDownloadClicked(message: Message)
        fun onRowClicked(message: Message)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AttachmentViewHolder {
        val rowView = LayoutInflater
                .from(viewGroup.context)
                .inflate(R.layout.row_file_filter, viewGroup, false)
        return AttachmentViewHolder(rowView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {

        // Reads by adapterPosition. Every message needs at least one attachment, a non-null
        // dateCreated and a chat user with a non-null display name, or binding throws.
        val attachment = items[holder.adapterPosition]!!.attachments[0] as Attachment

        // A new formatter is made on each bind; with an English locale a date renders like "Mar
        // 05".
        val formatter: DateFormat = SimpleDateFormat("MMM dd", Locale.getDefault())
        val date = formatter.format(Date(attachment.dateCreated!!))

        // Produces text such as "Ana Silva • Mar 05".
        val userAndDate = "${items[holder.adapterPosition]!!.chatUser?.displayName} \u2022 $date"

        holder.itemView.findViewById<TextView>(ViewIds2.fileName).text = attachment.originalName
        holder.itemView.findViewById<TextView>(ViewIds2.userName).text = userAndDate

        imageLoader.load(
                items[holder.adapterPosition]!!.chatUser?.displayName,
                items[holder.adapterPosition]!!.chatUser?.pictureThumbnail,
                holder.itemView.findViewById(ViewIds2.userProfile)
        )

        // Takes the first character of the display name, so "Ana" gives "A"; an empty name gives
        // "?".
        val userInitial = if (items[holder.adapterPosition]!!.chatUser?.displayName!!.isNotEmpty()) items[holder.adapterPosition]!!.chatUser?.displayName!!.substring(0, 1) else "?"
        holder.itemView.findViewById<TextView>(ViewIds2.userInitials).text = userInitial

        // The card colour is chosen by the loader from the initial character.
        val avatarColor = imageLoader.colorFor(userInitial[0])
        holder.itemView.findViewById<CardView>(ViewIds2.cardImageProfile).setCardBackgroundColor(avatarColor)

        holder.itemView.setOnClickListener(MessageClickListener2(this, holder))
        holder.itemView.findViewById<ImageView>(ViewIds2.fileDownload).setOnClickListener(ItemClickListener2(this, holder))
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    fun setItems(value: List<Message>) {
        this.items = value
        this.notifyDataSetChanged()
    }

    fun getItems(): List<Message> {
        return this.items
    }

    inner class AttachmentViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
