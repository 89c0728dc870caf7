/*
 * RecyclerView adapter for message search results that picks a row layout from the first
 * attachment's type. getItemViewType returns that type id, or TEXT_TYPE with no attachments, and
 * onCreateViewHolder maps it to one of four holders. The base holder binds sender avatar, initial,
 * name and time, subclasses add the content, and clicks report the message to the listener.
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
import com.bumptech.glide.Glide
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Message
import java.util.ArrayList

class SearchMessageResultsAdapter(context: Context, private val messageClickListener: MessageClickListener) : RecyclerView.Adapter<SearchMessageResultsAdapter.MessageViewHolder>() {
    val avatarHelper: AvatarLoader
    /**
     * Every assignment redraws all rows through notifyDataSetChanged; no diffing is done.
     */
    var messages: List<Message> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface MessageClickListener {
        fun onMessageClick(message: Message)
    }

    init {
        avatarHelper = AvatarLoader(context)
    }

    /**
     * Derived from the id's hashCode, so ids with equal hashes share an item id.
     */
    override fun getItemId(i: Int): Long {
        return messages[i].id.hashCode().toLong()
    }

    override fun getItemViewType(i: Int): Int {
        var itemType = TEXT_TYPE
        // The !! throws if the first attachment or its typeId is null. E.g. no attachments gives
        // 33, and typeId 2 gives the video row.
        if (messages[i].attachments.size != 0) itemType = messages[i].attachments[0]?.typeId!!
        return itemType
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): MessageViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Values other than 0, 2 and 33 all fall to the image row.
        when (i) {
            TEXT_TYPE -> {
                return TextViewHolder(layoutInflater.inflate(R.layout.row_search_message_result, parent, false))
            }
            VIDEO_TYPE -> {
                return VideoViewHolder(layoutInflater.inflate(R.layout.row_search_message_result_video, parent, false))
            }
            DOCUMENT_TYPE -> {
                return DocumentViewHolder(layoutInflater.inflate(R.layout.row_search_message_result_document, parent, false))
            }
            else -> {
                return ImageViewHolder(layoutInflater.inflate(R.layout.row_search_message_result_image, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, i: Int) {
        holder.bind()
    }

    /**
     * Base holder: bind fills the sender fields shared by every row type, and each subclass calls
     * super.bind() before setting its content view.
     */
    abstract inner class MessageViewHolder(view: View?) : RecyclerView.ViewHolder(view!!), View.OnClickListener {
        open fun bind() {
            val chatUser = messages[adapterPosition].chatUser
            avatarHelper.load(chatUser?.displayName, chatUser?.pictureThumbnail, itemView.findViewById<ImageView>(R.id.userProfile))
            // The !! throws when the message has no chatUser or displayName; an empty name uses
            // "?" as both the initial and the colour key.
            val initials = if (chatUser?.displayName!!.isNotEmpty()) chatUser.displayName.substring(0, 1) else "?"
            itemView.findViewById<TextView>(R.id.userInitials).setText(initials)
            itemView.findViewById<CardView>(R.id.cardImageProfile).setCardBackgroundColor(avatarHelper.colorFor(initials[0]))
            itemView.findViewById<TextView>(R.id.userName).setText(chatUser.displayName)
            itemView.findViewById<TextView>(R.id.lastActivityTime).setText(UiUtils.formatTimestamp(messages[adapterPosition].dateCreated))
            // The listener is reattached on every bind, and onClick resolves the current position
            // itself.
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // NO_POSITION means the holder no longer maps to an item, so the click is dropped.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            messageClickListener.onMessageClick(messages[adapterPosition])
        }
    }

    internal inner class TextViewHolder(itemView: View?) : MessageViewHolder(itemView) {
        override fun bind() {
            super.bind()
            itemView.findViewById<TextView>(R.id.lastActivityContent).setText(messages[adapterPosition].content)
        }
    }

    inner class ImageViewHolder(itemView: View?) : MessageViewHolder(itemView) {
        override fun bind() {
            super.bind()
            // In image and video layouts lastActivityContent is an ImageView, filled with the
            // first attachment's thumbnail.
            Glide.with(itemView).load(messages[adapterPosition].attachments[0]?.thumbnailUrl).into(itemView.findViewById<ImageView>(R.id.lastActivityContent))
        }
    }

    internal inner class VideoViewHolder(itemView: View?) : MessageViewHolder(itemView) {
        override fun bind() {
            super.bind()
            Glide.with(itemView).load(messages[adapterPosition].attachments[0]?.thumbnailUrl).into(itemView.findViewById<ImageView>(R.id.lastActivityContent))
        }
    }

    internal inner class DocumentViewHolder(itemView: View?) : MessageViewHolder(itemView) {
        override fun bind() {
            super.bind()
            itemView.findViewById<TextView>(R.id.docName).setText(messages[adapterPosition].attachments[0]?.originalName)
        }
    }

    companion object {
        /**
         * TEXT_TYPE comes from getItemViewType for messages without attachments; the other two are
         * matched against attachment typeId.
         */
        const val TEXT_TYPE = 33
        const val VIDEO_TYPE = 2
        const val DOCUMENT_TYPE = 0
    }
}
