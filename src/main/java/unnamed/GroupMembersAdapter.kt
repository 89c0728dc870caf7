/*
 * Lists group members as rows showing an avatar, an initial on a colored card, and a name.
 * Assigning members replaces the list and redraws every row. Each view holder sends taps on the
 * row to the host's GroupMemberListener and turns taps on the options button into a popup menu.
 * The clicks in that menu are handled by ContactMenuListener with the row's position.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.ChatUser

class GroupMembersAdapter (context: Context) : RecyclerView.Adapter<GroupMembersAdapter.MemberViewHolder>() {
    private val imageLoader: AvatarLoader = AvatarLoader(context)
    /**
     * The context must implement GroupMemberListener; otherwise the cast throws when the adapter
     * is constructed.
     */
    val listener : GroupMemberListener = (context as GroupMemberListener)

    var members: List<ChatUser> = ArrayList()
        set(value) {
            // Every assignment triggers a full notifyDataSetChanged, whether or not the content
            // changed.
            field = value
            notifyDataSetChanged()
        }

    /**
     * Throws for a position outside 0 until members.size.
     */
    fun getMember(position :Int) = members[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_group_member, parent, false)
        return MemberViewHolder(view)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        holder.bind(getMember(position))
    }

    override fun getItemCount() = members.size

    private fun showMemberMenu(context : Context, anchorView : View, position: Int){
        val popupMenu = PopupMenu(context, anchorView)
        popupMenu.inflate(R.menu.menu_group_members)

        val removeFromGroup = popupMenu.menu.findItem(R.id.remove_from_group)
        // The remove option in the menu resource is always hidden in this adapter.
        removeFromGroup.isVisible = false

        // The listener receives this adapter and the row position so it can look up the member.
        popupMenu.setOnMenuItemClickListener(ContactMenuListener(this, position))

        popupMenu.show()
    }

    interface GroupMemberListener{
        fun onSendMessage(user :ChatUser)
        fun onViewProfile(user :ChatUser)
        fun onAudioCall(user :ChatUser)
        fun onVideoCall(user :ChatUser)
        fun onMemberTapped(user :ChatUser)
    }

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{

        fun bind(groupMember: ChatUser){
            imageLoader.load(groupMember.displayName, groupMember.pictureThumbnail, itemView.findViewById<ImageView>(ViewIds2.userProfile))
            // The first character of the display name becomes the initial, for example "Anna"
            // gives "A"; an empty name falls back to "?".
            val userInitial = if (groupMember.displayName.isNotEmpty())
                groupMember.displayName.substring(0, 1)
            else
                "?"

            itemView.findViewById<TextView>(ViewIds2.userInitials).text = userInitial
            // The card color is derived from the initial's character, so members with the same
            // initial share a color.
            itemView.findViewById<CardView>(ViewIds2.cardImageProfile).setCardBackgroundColor(imageLoader.colorFor(userInitial[0]))
            itemView.findViewById<TextView>(ViewIds2.userName).text = groupMember.displayName
        }

        init {
            // The same holder handles clicks on both the whole row and the options button.
            itemView.findViewById<ConstraintLayout>(ViewIds2.rootLayout).setOnClickListener(this)
            itemView.findViewById<ImageButton>(ViewIds2.contactOptions).setOnClickListener(this)
        }

        /**
         * The options button opens the menu; any other click, meaning the row itself, is reported
         * as onMemberTapped.
         */
        override fun onClick(view: View) {
            // Matched by comparing the clicked view with the options button found in this row.
            if (view == itemView.findViewById<ImageButton>(ViewIds2.contactOptions)) {
                val anchorView = itemView.findViewById<ImageButton>(ViewIds2.contactOptions)
                showMemberMenu(anchorView.context, anchorView, adapterPosition)
            } else {
                listener.onMemberTapped(getMember(adapterPosition))
            }
        }
    }

}
