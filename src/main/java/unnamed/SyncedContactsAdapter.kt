/*
 * Lists phone contacts in a RecyclerView, each row showing a name, a coloured initial or a
 * picture, and an invite, add, progress or sent state. Assigning contacts replaces the shown list
 * and redraws every row. Button taps report the contact to the SearchSelectionListener, passing
 * true for add and false for invite, while row taps go to PhoneContactClickListener. Child views
 * are found by id on each bind rather than being cached in the ViewHolder.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalviria.R
import com.elrelix.chat_implementation.models.PhoneContact

class SyncedContactsAdapter(context: Context, val listener: SearchSelectionListener) :
    RecyclerView.Adapter<SyncedContactsAdapter.ViewHolder>() {
    /**
     * Picks the avatar background colour from the initial character; it is created once from the
     * adapter's context.
     */
    private val colorGenerator: AvatarLoader
    var contacts: List<PhoneContact> = ArrayList()
        set(value) {
            field = value
            visibleContacts = value
            notifyDataSetChanged()
        }
    /**
     * getItemCount and onBindViewHolder read this list; it is set only through the contacts
     * setter.
     */
    private var visibleContacts: List<PhoneContact> = ArrayList()

    init {
        this.colorGenerator = AvatarLoader(context)
    }

    /**
     * Derives the id from the hash of phoneContactId, which must be non-null; it reads contacts,
     * which holds the same list as visibleContacts.
     */
    override fun getItemId(position: Int): Long {
        return contacts[position].phoneContactId!!.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_synced_contact, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return visibleContacts.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = visibleContacts[holder.adapterPosition]
        holder.itemView.findViewById<TextView>(R.id.contactName).text = formatDisplayName(contact.name)
        holder.itemView.findViewById<TextView>(R.id.progressText).text = if (contact.solaborateUser) "Adding" else "Sending"
        // Four states are checked in order. For example, an existing user not yet sent shows Add
        // and hides Invite, while a non-user not yet sent shows Invite. If no flag matches, a
        // recycled row keeps the visibilities from its previous binding.
        if (contact.solaborateUser && contact.isNotSent) {
            holder.itemView.findViewById<Button>(R.id.invite).visibility = View.INVISIBLE
            holder.itemView.findViewById<Button>(R.id.add).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.sentIndicator).visibility = View.GONE
        } else if (!contact.solaborateUser && contact.isNotSent) {
            holder.itemView.findViewById<Button>(R.id.invite).visibility = View.VISIBLE
            holder.itemView.findViewById<Button>(R.id.add).visibility = View.INVISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.sentIndicator).visibility = View.GONE
        } else if (contact.isBeingSent) {
            holder.itemView.findViewById<Button>(R.id.invite).visibility = View.INVISIBLE
            holder.itemView.findViewById<Button>(R.id.add).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.progressBar).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.sentIndicator).visibility = View.GONE
        } else if (contact.isSent) {
            holder.itemView.findViewById<Button>(R.id.invite).visibility = View.INVISIBLE
            holder.itemView.findViewById<Button>(R.id.add).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.progressBar).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.sentIndicator).visibility = View.VISIBLE
        }
        bindAvatar(holder.itemView, contact)
        // Listeners are set on every bind because a recycled row would otherwise still act on the
        // contact it showed before.
        holder.itemView.findViewById<Button>(R.id.invite).setOnClickListener { listener.onContactAction(contact, false) }
        holder.itemView.findViewById<Button>(R.id.add).setOnClickListener { listener.onContactAction(contact, true) }
        holder.itemView.setOnClickListener(PhoneContactClickListener(this, contact))
    }

    private fun bindAvatar(view: View, contact: PhoneContact) {
        // The initial is the name's first character, or "?" when the name is null or empty, so
        // nameInitial[0] below always exists.
        val nameInitial = if (!TextUtils.isEmpty(contact.name)) contact.name!!.substring(
            0,
            1
        ) else "?"
        view.findViewById<TextView>(R.id.phoneContactUserInitial).text = nameInitial
        val cardView: CardView = view.findViewById(R.id.pictureCardView)
        cardView.setCardBackgroundColor(colorGenerator.colorFor(nameInitial[0]))
        if (!TextUtils.isEmpty(contact.image)) {
            view.findViewById<ImageView>(R.id.picture).visibility = View.VISIBLE
            // An image string containing "content" is treated as a local content URI and set
            // directly. Any other value is used as a path, turned into a sized media URL and
            // loaded with Glide.
            if (contact.image!!.contains("content")) {
                view.findViewById<ImageView>(R.id.picture).setImageURI(
                    Uri.parse(
                        contact.image
                    )
                )
            } else {
                val mediaUrlBuilder = MediaUrlBuilder.Builder(0)
                mediaUrlBuilder.setSizeTier(1)
                mediaUrlBuilder.setPath(contact.image!!)
                val mediaUrl: String = mediaUrlBuilder.build()

                Glide.with(view)
                    .load(mediaUrl)
                    .into(view.findViewById<ImageView>(R.id.picture))
            }
        } else {
            // Without an image, the picture view is hidden; the initial text and card colour set
            // above still apply.
            view.findViewById<ImageView>(R.id.picture).visibility = View.GONE
        }
    }

    // The name as shown on the row: trimmed, empty when the contact has none.
    private fun formatDisplayName(name: String?): String = name?.trim() ?: ""

    /**
     * Holds only the row view; binding finds its children by id each time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
