package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.rockerhieu.emojicon.EmojiconTextView
import androidx.core.content.ContextCompat as ColorCompat
import com.jalviria.R
import com.elrelix.chat_implementation.models.conversation.Conversation
import org.apache.commons.lang3.StringEscapeUtils

/**
 * Adapter for a list of group conversations; row clicks are reported to the callback with the
 * clicked conversation.
 */
class GroupConversationAdapter(val context: Context, val groupConversationClickListener: ConversationCallback) :
        RecyclerView.Adapter<GroupConversationAdapter.GroupConversationViewHolder>() {

    /**
     * Replaced wholesale by setConversations, never mutated in place, so the list passed in is the
     * one read by the adapter.
     */
    private var conversations: List<Conversation> = ArrayList()

    /** Set by the search screen, which lists its recent conversations with this adapter. */
    private var showsRecent = false

    fun setRecentMode(recentMode: Boolean) {
        showsRecent = recentMode
    }

    /**
     * Derived from the id's hash, so two different ids may collide; this only matters if stable
     * ids are enabled on the adapter.
     */
    override fun getItemId(position: Int): Long {
        return conversations[position].id.hashCode().toLong()
    }

    fun getItem(position: Int): Conversation {
        return conversations[position]
    }

    override fun onBindViewHolder(holder: GroupConversationViewHolder, position: Int) {
        holder.bindConversation(getItem(position))
    }

    override fun getItemCount(): Int {
        return conversations.size
    }

    /**
     * Redraws every row on each call, with no diffing between the old and new lists.
     */
    fun setConversations(groupConversations: List<Conversation>) {
        conversations = groupConversations
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupConversationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_group_conversation, parent, false)
        return GroupConversationViewHolder(view)
    }


    inner class GroupConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
        init {
            itemView.findViewById<ConstraintLayout>(ViewIds.rootLayout).setOnClickListener(this)
        }

        fun bindConversation(groupConversation: Conversation) {
            run {
                val avatarLoader = AvatarLoader(context)
                avatarLoader.load(groupConversation.name, groupConversation.picture, itemView.findViewById(ViewIds.groupProfile))
            }
            // If the commons unescaper throws IndexOutOfBoundsException, the name goes through
            // HtmlUtils instead, and if that gives an empty result the raw name is shown.
            try {
                run {
                    val unescapeHtml4 = StringEscapeUtils.unescapeHtml4(groupConversation.name)
                    itemView.findViewById<TextView>(ViewIds.groupName).text = unescapeHtml4
                }
            } catch (e: IndexOutOfBoundsException) {
                itemView.findViewById<TextView>(ViewIds.groupName).text = if (!TextUtils.isEmpty(HtmlUtils.unescapeHtmlEntities(groupConversation.name)))
                    HtmlUtils.unescapeHtmlEntities(groupConversation.name)
                else
                    groupConversation.name
            }
            // Spaces in the content become "&nbsp;" before sanitizing; this text is
            // overwritten a few lines below.
            val actualLastMessage = groupConversation.lastActivity?.content?.let {
                Regex(" ").replace(it, "&nbsp;")
            }
            itemView.findViewById<EmojiconTextView>(ViewIds.lastActivityContent).text = HtmlUtils.sanitizeChar(actualLastMessage)

            // A missing last activity is formatted as timestamp 0.
            itemView.findViewById<TextView>(ViewIds.lastActivityTime).text = UiUtils.formatTimestamp(groupConversation.lastActivity?.time ?: 0L)

            val unescapeHtml4 = HtmlUtils.sanitizeChar(groupConversation.lastActivity?.content ?: null)

            // Final text for the last message: emoji formatting sized to the view's current text
            // size, applied to the unmodified content.
            itemView.findViewById<EmojiconTextView>(ViewIds.lastActivityContent).text =
                    EmojiconFormatter.format(context, unescapeHtml4, itemView.findViewById<EmojiconTextView>(ViewIds.lastActivityContent).textSize.toInt())
            setUnreadStyle(groupConversation.unreadMessagesCount > 0)
            setSecureVisible(groupConversation.isSecret)
        }

        fun setSecureVisible(visible: Boolean) {
            itemView.findViewById<ImageView>(ViewIds.isConversationSecure).visibility = if (visible)
                View.VISIBLE
            else View.GONE
        }

        /**
         * Both branches set every style, so a recycled row never keeps bold or black text from an
         * unread conversation.
         */
        fun setUnreadStyle(isUnread: Boolean) {
            if (isUnread) {
                itemView.findViewById<TextView>(ViewIds.groupName).setTypeface(null, Typeface.BOLD)
                itemView.findViewById<EmojiconTextView>(ViewIds.lastActivityContent).setTypeface(null, Typeface.BOLD)
                itemView.findViewById<EmojiconTextView>(ViewIds.lastActivityContent).setTextColor(
                        ColorCompat.getColor(itemView.context, R.color.black))
                itemView.findViewById<TextView>(ViewIds.lastActivityTime).setTypeface(null, Typeface.BOLD)
                itemView.findViewById<TextView>(ViewIds.lastActivityTime).setTextColor(
                        ColorCompat.getColor(itemView.context, R.color.black))
            } else {
                itemView.findViewById<TextView>(ViewIds.groupName).setTypeface(null, Typeface.NORMAL )
                itemView.findViewById<EmojiconTextView>(ViewIds.lastActivityContent).setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<EmojiconTextView>(ViewIds.lastActivityContent).setTextColor(
                        ColorCompat.getColor(itemView.context, R.color.grey))
                itemView.findViewById<TextView>(ViewIds.lastActivityTime).setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<TextView>(ViewIds.lastActivityTime).setTextColor(
                        ColorCompat.getColor(itemView.context, R.color.grey))
            }
        }

        /**
         * adapterPosition can be NO_POSITION if the row is being removed, which getItem would not
         * accept; such a tap does nothing.
         */
        override fun onClick(view: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            groupConversationClickListener.onConversationSelected(getItem(adapterPosition))
        }
    }
}
