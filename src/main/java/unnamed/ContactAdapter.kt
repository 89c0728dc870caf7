/*
 * Shows a selectable contact list in a RecyclerView. setContacts replaces the adapter's own list
 * and redraws all rows, and each holder binds the avatar, checkbox and name. A tap on a row or its
 * checkbox flips that model's isSelected flag, redraws the row and reports the change to the
 * ContactActionListener. The selection state is stored on the ContactModel objects, so it survives
 * row recycling.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.ContactModel

internal class ContactAdapter(private val chatProfilePictureUtils: AvatarLoader,
                              private val contactClickListener: ContactActionListener) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {
    /**
     * Adapter-owned list; its indices are the adapter positions.
     */
    private val contactsList = ArrayList<ContactModel>()

    fun getContact(position: Int): ContactModel {
        return contactsList[position]
    }

    override fun onBindViewHolder(holder: ContactViewHolder, pos: Int) {

        val contactModel = getContact(pos)
        holder.bind(contactModel)
    }

    override fun getItemCount(): Int {
        return contactsList.size
    }

    override fun onCreateViewHolder(p: ViewGroup, parentViewType: Int): ContactViewHolder {
        val chatView = LayoutInflater.from(p.context)
                .inflate(R.layout.item_selection_user, p, false)
        return ContactViewHolder(chatView)
    }

    /**
     * Copies the items, so later changes to the caller's list reach the adapter only through
     * another setContacts call.
     */
    fun setContacts(contacts: List<ContactModel>) {
        contactsList.clear()
        contactsList.addAll(contacts)
        notifyDataSetChanged()
    }

    inner class ContactViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            // Row and checkbox share one handler. After the checkbox toggles itself, the rebind
            // from notifyItemChanged sets it from the model again.
            itemView.findViewById<ConstraintLayout>(ViewIds2.rootLayout).setOnClickListener(this)
            itemView.findViewById<CheckBox>(ViewIds2.selectUser).setOnClickListener(this)
        }

        fun bind(model: ContactModel) {
            chatProfilePictureUtils.loadAvatar(model.fullName, model.profilePicture,
                    itemView.findViewById<ImageView>(ViewIds2.chatProfile))

            val chatSelected = itemView.findViewById<CheckBox>(ViewIds2.selectUser)
            chatSelected.isChecked = model.isSelected

            // Reset on every bind so a recycled row always shows the name in normal style.
            itemView.findViewById<TextView>(ViewIds2.chatName).setTypeface(null, Typeface.NORMAL)

            itemView.findViewById<TextView>(ViewIds2.chatName).text = HtmlUtils.unescapeHtmlEntities(model.fullName)
        }

        override fun onClick(p: View) {
            // A holder that is being removed or not yet laid out has no position, so the tap is
            // ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val contactModel = getContact(adapterPosition)
            contactModel.isSelected = !contactModel.isSelected
            notifyItemChanged(adapterPosition)
            if (contactModel.isSelected) {
                contactClickListener.onContactSelected(contactModel)
            } else
                contactClickListener.onContactDeselected(contactModel)
        }
    }
}
