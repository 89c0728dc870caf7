/*
 * Shows the currently selected users as a row of avatars in a RecyclerView. New picks go to the
 * front through add, remove drops one matching user, and assigning users appends a batch. Each of
 * these paths sends the matching change notification.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R

internal class SelectedUsersAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var imageLoader : AvatarLoader = AvatarLoader(context)
    /**
     * The users getter returns this backing list itself, so changes made through it skip adapter
     * notifications.
     */
    private val selectedUsers = ArrayList<SelectedUser>()

    // Setting appends the given users to the current selection
    var users: ArrayList<SelectedUser>
        get() = selectedUsers
        set(newUsers) {
            this.selectedUsers.addAll(newUsers)
            this.notifyDataSetChanged()
        }

    fun add(user: SelectedUser) {
        // Inserting at index 0 keeps the newest selection first.
        this.selectedUsers.add(0, user)
        notifyItemInserted(0)
    }

     fun remove(user: SelectedUser) {
         val size = this.selectedUsers.size
         // Removes only the first element equal to user and does nothing if none matches; for
         // example, removing B from [A, B, C] notifies index 1.
         for (index in 0 until size) {
             if (this.selectedUsers[index] == user) {
                 this.selectedUsers.removeAt(index)
                 notifyItemRemoved(index)
                 break
             }
         }
     }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_selected_user_image, parent, false)
        return SelectedUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val userName = this.selectedUsers[position].fullName
        val profilePicture = this.selectedUsers[position].profilePicture
        val selectedProfileImage = holder.itemView?.findViewById<ImageView>(ViewIds2.chatProfile)
        // The avatar comes from the user's full name and picture through the shared loader.
        imageLoader!!.loadAvatar(userName, profilePicture, selectedProfileImage)
    }

    override fun getItemCount(): Int = this.selectedUsers.size

    internal class SelectedUserViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
