/*
 * Backs a RecyclerView of recent conversations, optionally headed by one row that holds a nested
 * broadcasts list. Layout resource ids double as view types. Every position method shifts by one
 * while broadcasts is non-empty, so getItemCount, getItemViewType, getConversation and getItemId
 * must stay in agreement. The setters swap a backing list and redraw everything. Conversation
 * holders restyle themselves on every bind and report clicks at their current adapter position to
 * the listener.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.conversation.Contact
import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.models.Broadcast
import kotlinx.android.synthetic.main.row_recent_broadcasts.view.*
import kotlinx.android.synthetic.main.row_recent_conversation.view.*

internal class ConversationsAdapter(private val context: Context,
                                    private val broadcastsAdapter: BroadcastsAdapter,
                                    private val conversationClickListener: ConversationActionListener) : RecyclerView.Adapter<ConversationsAdapter.BaseViewHolder>() {

  private var conversations: List<Conversation> = ArrayList()
  // The stored broadcasts, handed on by RecentFragment; while empty the broadcasts row is not shown.
  private var broadcasts: List<Broadcast> = ArrayList()

  // Only position 0 becomes the broadcasts row, and only while broadcasts is non-empty;
  // onCreateViewHolder inflates the returned layout id directly.
  override fun getItemViewType(position: Int): Int {
    if (!broadcasts.isEmpty() && position == 0) {
      return R.layout.row_recent_broadcasts
    }
    return R.layout.row_recent_conversation
  }

  // Example: with broadcasts shown and three conversations, position 2 maps to conversations[1];
  // without broadcasts it maps to conversations[2].
  fun getConversation(position: Int): Conversation {
    // the broadcasts row, when shown, takes position 0
    val realPosition = if (broadcasts.isEmpty()) position else position - 1
    return conversations[realPosition]
  }

  fun conversationAt(position: Int): Conversation {
    return getConversation(position)
  }

  // Row ids are hash codes of ids: the broadcasts row takes its first broadcast's id, and every
  // other row takes its conversation's id.
  override fun getItemId(position: Int): Long {
    return if (position != 0 || broadcasts.isEmpty())
      getConversation(position).id.hashCode().toLong()
    else
      broadcasts[0].id.hashCode().toLong()
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    when (holder.itemViewType) {
      R.layout.row_recent_broadcasts -> {
        val broadcastsViewHolder = holder as BroadcastsViewHolder
        broadcastsViewHolder.bindBroadcasts(broadcasts)
      }
      R.layout.row_recent_conversation -> {
        val conversationViewHolder = holder as ConversationViewHolder
        conversationViewHolder.bindConversation(getConversation(position))
      }
    }
  }

  // viewType is the layout id chosen by getItemViewType; inflating without attaching lets
  // RecyclerView add the view itself.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    val rootView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    return if (viewType != R.layout.row_recent_broadcasts) {
      ConversationViewHolder(rootView)
    } else {
      // The nested list is tied to the shared broadcastsAdapter once, at creation, so later binds
      // only push data into that adapter.
      rootView.recyclerView.setHasFixedSize(true)
      rootView.recyclerView.adapter = broadcastsAdapter
      BroadcastsViewHolder(rootView)
    }
  }

  // Example: three conversations plus a non-empty broadcasts list give four rows.
  override fun getItemCount(): Int {
    return if (broadcasts.isEmpty()) conversations.size else conversations.size + 1
  }

  fun setConversations(conversations: List<Conversation>) {
    this.conversations = conversations
    this.notifyDataSetChanged()
  }

  fun setBroadcasts(broadcasts: List<Broadcast>) {
    this.broadcasts = broadcasts
    // Going between empty and non-empty broadcasts shifts every conversation by one position, and
    // the full redraw covers that shift.
    this.notifyDataSetChanged()
  }

  open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  internal inner class BroadcastsViewHolder(itemView: View) : BaseViewHolder(itemView) {

    fun bindBroadcasts(broadcasts: List<Broadcast>) {
      broadcastsAdapter.setBroadcasts(broadcasts)
    }
  }

  // The setters below reset visibility and styling for both of their states, so a recycled holder
  // keeps no look from the conversation it showed before.
  inner class ConversationViewHolder internal constructor(itemView: View) : BaseViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

    internal fun bindConversation(conversation: Conversation) {
      val avatarLoader = AvatarLoader(this@ConversationsAdapter.context)
      avatarLoader.loadAvatar(conversation.name, conversation.picture, itemView.userProfile)
      itemView.userName.text = HtmlUtils.sanitizeChar(conversation.name)

      itemView.lastActivityContent.text = HtmlUtils.sanitizeChar(if (conversation.lastActivity?.content == null)
        null
      else
        Regex(" ").replace(conversation.lastActivity?.content!!, "&nbsp;"))

      itemView.lastActivityTime.text = UiUtils.formatTimestamp(conversation.lastActivity?.time ?: 0L)

      val sanitizedContent = HtmlUtils.sanitizeChar(if (conversation.lastActivity == null)
        null
      else
        conversation.lastActivity?.content)

      // Emoji are sized to the preview's text size, converted from float pixels to Int.
      itemView.lastActivityContent.text =
              EmojiconFormatter.format(this@ConversationsAdapter.context, sanitizedContent, itemView.lastActivityContent.textSize.toInt())

      setOnlineStatus(conversation.typeId, conversation.contact)
      // This runs after the preview is formatted, so a non-empty draft replaces the last activity
      // text instead of being overwritten by it.
      setDraft(conversation.draftMessage)
      setPinned(conversation.isPinned)
      setSecureVisible(conversation.isSecret)
      setUnread(conversation.unreadMessagesCount > 0)
    }

    fun setSecureVisible(secureVisible: Boolean) {
      itemView.isConversationSecure.visibility = if (secureVisible) View.VISIBLE else View.GONE
    }

    /**
     * Colour resources are loaded through getDrawable, so the whole row background turns greyish
     * white when pinned.
     */
    fun setPinned(shouldBePinned: Boolean) {
      if (shouldBePinned) {
        itemView.isConversationPinned.visibility = View.VISIBLE
        itemView.background = ContextCompat.getDrawable(itemView.context, R.color.greyish_white)
      } else {
        itemView.isConversationPinned.visibility = View.GONE
        itemView.background = ContextCompat.getDrawable(itemView.context, R.color.white)
      }
    }

    /**
     * Unread rows get a bold name, preview and time in black; read rows switch all of them back to
     * normal weight and grey.
     */
    internal fun setUnread(canBeUnread: Boolean) {
      if (canBeUnread) {
        itemView.userName.setTypeface(null, Typeface.BOLD)
        itemView.lastActivityContent.setTypeface(null, Typeface.BOLD)
        itemView.lastActivityContent.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
        itemView.lastActivityTime.setTypeface(null, Typeface.BOLD)
        itemView.lastActivityTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
      } else {
        itemView.userName.setTypeface(null, Typeface.NORMAL)
        itemView.lastActivityContent.setTypeface(null, Typeface.NORMAL)
        itemView.lastActivityContent.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey))
        itemView.lastActivityTime.setTypeface(null, Typeface.NORMAL)
        itemView.lastActivityTime.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey))
      }
    }

    override fun onClick(v: View) {
      // NO_POSITION means the holder no longer maps to an item, for example when its row was just
      // removed, so the click is dropped.
      if (adapterPosition == RecyclerView.NO_POSITION) return
      try {
        conversationClickListener.onConversationClick(conversationOf(this@ConversationsAdapter, adapterPosition))
      } catch (e: ArrayIndexOutOfBoundsException) {
        e.printStackTrace()
      }

    }

    override fun onLongClick(v: View): Boolean {
      if (adapterPosition == RecyclerView.NO_POSITION) return false
      conversationClickListener.onConversationLongClick(conversationOf(this@ConversationsAdapter, adapterPosition))
      // Returning true consumes the long press, so no click follows it.
      return true
    }

    internal fun setOnlineStatus(typeId: Int, contact: Contact?) {
      // The status view shows only for typeId 0 with a known contact, and its selected state
      // carries contact.isOnline.
      if (typeId == 0 && contact != null) {
        itemView.userStatus.isSelected = contact.isOnline
        itemView.userStatus.visibility = View.VISIBLE
      } else {
        itemView.userStatus.visibility = View.GONE
      }
    }

    internal fun setDraft(draft: String) {
      // The label is hidden first so a recycled row drops an old draft label; a non-empty draft
      // then shows it and replaces the preview text.
      itemView.draft.visibility = View.GONE
      if (draft.length > 0) {
        itemView.draft.visibility = View.VISIBLE
        itemView.lastActivityContent.text = draft
      }
    }

    init {

      // Listeners are set once per holder, not per bind, and read the current adapter position
      // when a tap arrives.
      itemView.rootLayout.setOnClickListener(this)
      itemView.rootLayout.setOnLongClickListener(this)
    }
  }

  companion object {

    internal fun conversationOf(adapter: ConversationsAdapter, position: Int): Conversation {
      return adapter.getConversation(position)
    }
  }
}
