/*
 * RecyclerView adapter that lists users to pick from or to open chats with. setUsers fills
 * allUsers and filteredUsers, and the view type, binding and item count all read filteredUsers. An
 * element with isShouldShowDiscover set is drawn as an empty or invite row instead of a user. mode
 * and selectMode decide whether a row shows a checkbox and which click listener it gets, and each
 * setter rebinds every row. Selection changes go through toggleSelection, which reports to the
 * OnUserActionListener. openChat either starts the chat screen from local data or fetches the
 * conversation first.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserSelectionAdapter(context: Context, listener: OnUserActionListener) :
    RecyclerView.Adapter<ViewHolder>() {
    private val listener: OnUserActionListener

    interface OnUserActionListener {
        fun onUserSelected(selectedUser: SelectedUser)
        fun onUserClicked(selectedUser: SelectedUser)
        fun onUserDeselected(selectedUser: SelectedUser)
    }

    /**
     * Both lists hold the same element objects after setUsers, so flipping isSelected on a row's
     * user changes it in allUsers too.
     */
    private val allUsers = ArrayList<SelectedUser>()
    private val filteredUsers = ArrayList<SelectedUser>()
    /**
     * When true, rows for group users hide their checkbox and get only a row click listener.
     */
    private var selectMode = false
    // mode 0 shows a plain list without checkboxes
    private var mode = 1

    /**
     * Chooses which content the empty row shows: the invite prompt or the no-results message.
     */
    private var showInvite = false
    /**
     * Nullable, but set in init, which the !! in onBindViewHolder depends on.
     */
    private var imageLoader: AvatarImageLoader? = null


    init {
        this.listener = listener
        imageLoader = AvatarImageLoader(context)
    }

    class UserViewHolder(itemView: View) : ViewHolder(itemView)
    class EmptyViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * viewType comes from getItemViewType, and any value other than TYPE_ITEM gets the empty-row
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ITEM) {
            val view = inflater.inflate(R.layout.item_selection_user, parent, false)
            UserViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.user_selection_empty_list_item, parent, false)
            EmptyViewHolder(view)
        }
    }

    /**
     * Rebinds every row, because checkbox visibility and the click wiring depend on this flag.
     */
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    /**
     * position must be less than filteredUsers.size.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!filteredUsers[position].isShouldShowDiscover) TYPE_ITEM else TYPE_EMPTY
    }

    fun setMode(mode: Int) {
        this.mode = mode
        notifyDataSetChanged()
    }

    /**
     * Opens the chat window for the user's conversation, fetching it from the server
     * when no valid local copy exists.
     *
     * @param user The selected user
     * @param holder The ViewHolder
     */
    fun openChat(user: SelectedUser, holder: ViewHolder?) {
        // If a local conversation exists and reports isValid, this starts ChatWindowActivity with
        // the conversation id and its secret flag; REORDER_TO_FRONT brings an existing instance
        // forward. Otherwise it gets the token on io, looks up the conversation through
        // ContactLookupMapper, and OpenChatWindowConsumer handles the result on the main thread.
        val convoDetails = ChatRealmRepository.getConversationDetailsById(user.groupId)

        if (convoDetails != null && convoDetails.isValid) {
            val intent = Intent(holder?.itemView?.getContext(), ChatWindowActivity::class.java)
            intent.putExtra("conversationId", user.groupId)
            intent.putExtra("isSecureConversation", convoDetails.isSecret)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            holder?.itemView?.getContext()?.startActivity(intent)
        } else {
            TokenManager.getToken().subscribeOn(Schedulers.io())
                .flatMap(ContactLookupMapper(user))
                .observeOn(AndroidSchedulers.mainThread()).
            subscribe(OpenChatWindowConsumer(holder, user), GenericErrorHandler)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val user = filteredUsers[position]

            imageLoader!!.load(
                user.fullName,
                user.profilePicture,
                holder.itemView?.findViewById<ImageView>(ViewIds2.chatProfile)
            )
            holder.itemView?.findViewById<TextView>(ViewIds2.chatName)?.text = user.fullName

            holder.itemView?.findViewById<CheckBox>(ViewIds2.selectUser)?.isChecked =
                user.isSelected
            // && binds tighter than ||, so the checkbox is hidden when mode is 0, or when
            // selectMode is on and the user is a group. For example, mode 1 with selectMode on and
            // a non-group user keeps it visible.
            holder.itemView?.findViewById<CheckBox>(ViewIds2.selectUser)?.visibility =
                if (selectMode && user.isGroup() || mode == 0) View.GONE else View.VISIBLE


            // Listeners and the background are set again on every bind because row views are
            // recycled between positions.
            if (mode == 0) {
                holder.itemView?.setOnClickListener(ItemClickListener3(this, user, holder))
                holder.itemView?.let {
                    it.background = ResourcesCompat.getDrawable(it.resources, R.drawable.selector_listitem, null)
                }
            } else if (selectMode && user.isGroup()) {
                holder.itemView?.setOnClickListener(ItemClickListener4(this, user, holder))
            } else {
                // The checkbox gets the same listener as the row, so tapping either has the same
                // effect.
                holder.itemView?.setOnClickListener(ItemClickListener4(this, user, holder))

                holder.itemView?.findViewById<CheckBox>(ViewIds2.selectUser)
                    ?.setOnClickListener(ItemClickListener4(this, user, holder))
            }
        } else {
            // Handle empty view
            if (showInvite) {
                // The empty row shows the invite text and wires the add button to
                // InviteNetworkClickListener.
                holder.itemView?.findViewById<TextView>(ViewIds.message)
                    ?.setText("The person you looked up is not in your connections. Want to invite them?")
                holder.itemView?.findViewById<Button>(ViewIds.addPeople)
                    ?.setOnClickListener(InviteNetworkClickListener(holder))
                holder.itemView?.findViewById<TextView>(ViewIds.message)?.visibility =
                    View.VISIBLE
                holder.itemView?.findViewById<Button>(ViewIds.addPeople)?.visibility =
                    View.VISIBLE
            } else {
                // Without an invite, the empty row shows a plain no-results message and hides the
                // button.
                holder.itemView?.findViewById<TextView>(ViewIds.message)?.setText("No results found")
                holder.itemView?.findViewById<Button>(ViewIds.addPeople)?.visibility =
                    View.GONE
            }
        }
    }

    /**
     * Counts every filtered element, empty or invite rows included.
     */
    override fun getItemCount(): Int {
        return filteredUsers.size
    }

    /**
     * Toggles user selection state and notifies the listener about the action.
     *
     * @param user The selected user
     * @param position The position in the adapter
     */
    fun toggleSelection(user: SelectedUser, position: Int) {
        // Flips the flag, redraws the given position, then reports the new state. position must be
        // the user's row, or another row is redrawn.
        user.isSelected = !user.isSelected
        notifyItemChanged(position)

        if (user.isSelected) {
            listener.onUserSelected(user)
        } else {
            listener.onUserDeselected(user)
        }
    }

    /**
     * Clears both lists first, so a repeated call replaces the contents instead of appending.
     */
    fun setUsers(users: ArrayList<SelectedUser>) {
        allUsers.clear()
        filteredUsers.clear()

        allUsers.addAll(users)
        filteredUsers.addAll(users)
        notifyDataSetChanged()
    }


    /**
     * Rebinds every row so the empty row picks up the new text and button state.
     */
    fun setShowInvite(showInvite: Boolean) {
        this.showInvite = showInvite
        notifyDataSetChanged()
    }

    fun getListener(): OnUserActionListener {
        return listener
    }

    companion object {
        /**
         * Values returned by getItemViewType: 1 for a user row, 0 for an empty or invite row.
         */
        private const val TYPE_ITEM = 1
        private const val TYPE_EMPTY = 0
    }
}
