/*
 * Shows pending contact requests in a RecyclerView and forwards row taps to a
 * RequestContactCallback. setContactRequests swaps in a whole list and redraws every row. Each
 * view holder binds the avatar and name from the request at its position. On a click, it looks the
 * request up again by its current adapter position before calling the callback.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.RequestContact

class ContactRequestAdapter(context: Context, private val listener: RequestContactCallback) : RecyclerView.Adapter<ContactRequestAdapter.ContactRequestViewHolder>() {

    val imageLoader = AvatarImageLoader(context)
    /**
     * Starts empty, so getItemCount is 0 until setContactRequests runs; the given list is kept by
     * reference.
     */
    private var contactRequests: List<RequestContact> = ArrayList()

    fun setContactRequests(contactRequests: List<RequestContact>) {
        this.contactRequests = contactRequests
        // Rebinds every row, since no difference between the old and new lists is worked out.
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    fun getContactRequest(position: Int): RequestContact {
        return contactRequests[position]
    }

    override fun onBindViewHolder(holder: ContactRequestViewHolder, position: Int) {
        holder.bind(contactRequests[position])
    }

    override fun getItemCount(): Int {
        return contactRequests.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactRequestViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_contacts_contact_request, parent, false)
        return ContactRequestViewHolder(view)
    }

    inner class ContactRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            // The holder listens to the root row and both buttons itself, so onClick tells them
            // apart by comparing the clicked view.
            itemView.findViewById<ConstraintLayout>(ViewIds2.rootLayout).setOnClickListener(this)
            itemView.findViewById<Button>(ViewIds2.requestAccept).setOnClickListener(this)
            itemView.findViewById<Button>(ViewIds2.requestRemove).setOnClickListener(this)
        }

        fun bind(contactRequest: RequestContact) {
            // Only valid requests are bound; for an invalid one the row's views are left as they
            // were.
            if (contactRequest.isValid) {
                imageLoader.load(contactRequest.fullName, contactRequest.profilePicture,
                        itemView.findViewById<ImageView>(ViewIds2.userProfile))
                itemView.findViewById<TextView>(ViewIds2.userName).text = HtmlUtils.unescapeHtmlEntities(contactRequest.fullName)
                itemView.findViewById<TextView>(ViewIds2.userName).setTypeface(null, Typeface.NORMAL)
            }
        }

        override fun onClick(view: View) {
            // NO_POSITION means the row is not currently placed, so the click is dropped instead
            // of indexing the list with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (view == itemView.findViewById<ConstraintLayout>(ViewIds2.rootLayout)) {
                listener.onAccept(getContactRequest(adapterPosition))
            } else if (view == itemView.findViewById<Button>(ViewIds2.requestAccept)) {
                listener.onDecline(getContactRequest(adapterPosition))
            } else if (view == itemView.findViewById<Button>(ViewIds2.requestRemove)) {
                listener.onRemove(getContactRequest(adapterPosition))
            }
        }
    }
}
