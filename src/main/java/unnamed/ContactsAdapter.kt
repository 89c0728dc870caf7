/*
 * Shows a contacts list in a RecyclerView whose rows are fixed by position. Row 0 holds the
 * contact requests carousel, or the add-more row when there are no requests. Row 1 holds the
 * suggested phone contacts carousel when that list is non-empty, and every later row maps onto the
 * contacts list, which setContacts fills with letter headers between sorted contacts. Callers push
 * data through the setters, and each setter triggers a full refresh. The same position mapping
 * drives view types, item IDs, sticky headers and fast-scroll letters, and clicks in the holders
 * go to contactClickListener.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import com.jay.widget.StickyHeaders
import com.l4digital.fastscroll.FastScroller
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.rockerhieu.emojicon.EmojiconTextView
import com.jalviria.R
import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.PhoneContact
import com.elrelix.chat_implementation.models.RequestContact

/**
 * The two nested adapters are passed in and reused on every bind, so request and suggestion data
 * is pushed into them rather than held by their rows.
 */
class ContactsAdapter(
    host: Context,
    val contactRequestsAdapter: ContactRequestAdapter,
    val contactClickListener: ContactsView3,
    val suggestedPhoneContactsAdapter: SyncedContactsAdapter
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(), StickyHeaders, FastScroller.SectionIndexer {
    /**
     * Created from host in init and shared by every ContactViewHolder for avatar images and
     * initial-based card colors.
     */
    val avatarLoader: AvatarLoader
    /**
     * Kept apart from contactRequests and read only by bindContactRequests to decide on the See
     * all label.
     */
    private var totalRequestCount = 0
    private var contactRequests: List<RequestContact> = ArrayList()
    private var suggestedPhoneContacts: List<PhoneContact> = ArrayList()
    /**
     * Sorted contacts with synthetic header models interleaved, as built by setContacts; positions
     * after the fixed rows index into it through getContactModel.
     */
    private var contacts: List<ContactModel> = ArrayList()

    val isContactRequestsEmpty: Boolean
        get() = contactRequests.isEmpty()

    val requests: List<RequestContact>
        get() = contactRequests

    val items: List<ContactModel>
        get() = contacts

    init {
        avatarLoader = AvatarLoader(host)
    }

    /**
     * Matching suggestions are marked state 1 twice, once in each loop; the row is refreshed only
     * from the first loop.
     */
    fun removeSuggestedContact(userId: Int) {
        for ((index, phoneContact) in suggestedPhoneContacts.withIndex()) {
            if (phoneContact.userId == userId) {
                ChatRealmRepository.updatePhoneContactState(phoneContact.phoneContactId, 1)
                notifyItemChanged(1)
            }
        }
        for (phoneContact in suggestedPhoneContacts) {
            if (phoneContact.userId == userId) {
                ChatRealmRepository.updatePhoneContactState(phoneContact.phoneContactId, 1)
            }
        }
    }

    /**
     * Only valid for contact rows: with suggestions, position 2 maps to index 0; without them,
     * position 1 maps to index 0, and passing a fixed row's position gives a negative index that
     * fails.
     */
    fun getContactModel(position: Int): ContactModel {
        // skip the requests row and, when shown, the suggested contacts row
        var pos = position
        if (suggestedPhoneContacts.isEmpty()) {
            pos--
        } else {
            pos -= 2
        }
        return contacts[pos]
    }

    /**
     * Rebinds everything so the requests row's See all label picks up the new total.
     */
    fun setTotalRequestCount(total: Int) {
        totalRequestCount = total
        notifyDataSetChanged()
    }

    /**
     * viewType is the layout ID returned by getItemViewType, so it can be inflated directly; any
     * layout not listed below, which here is row_contact, gets a ContactViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)

        when (viewType) {
            R.layout.row_contacts_contact_requests -> {

                // Every requests row attaches the same contactRequestsAdapter instance;
                // setHasFixedSize tells the nested list that its own size does not change with its
                // adapter's content.
                with(view.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds2.recyclerView)){
                    setHasFixedSize(true)
                    adapter=contactRequestsAdapter
                }

                return ContactRequestsViewHolder(view)
            }
            R.layout.suggested_and_phone_contacts -> {
                with(view.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds2.suggestedPhoneContactsRV)) {
                    setHasFixedSize(true)

                    adapter=suggestedPhoneContactsAdapter
                }

                return SuggestedContactsViewHolder(view)
            }
            R.layout.row_contacts_letter_header -> return HeaderViewHolder(view)
            R.layout.row_contacts_add_more -> return AddMoreViewHolder(view)
            else -> return ContactViewHolder(view)
        }
    }

    /**
     * Rows 0 and 1 take the hash of the request or suggestion list, headers the hash of their
     * letter, for example "b" gives 98, and contacts their userId.
     */
    override fun getItemId(position: Int): Long {
        val id: Long
        if (position == 0) {
            id = contactRequests.hashCode().toLong()
        } else if (position == 1) {
            id = suggestedPhoneContacts.hashCode().toLong()
        } else if (getContactModel(position).isHeader) {
            id = getContactModel(position).fullName.hashCode().toLong()
        } else {
            id = getContactModel(position).userId.toLong()
        }
        return id
    }

    /**
     * Checks run in order: position 0 depends only on whether requests exist, position 1 is the
     * suggestions row only when suggestions exist, and any other position goes through
     * getContactModel.
     */
    override fun getItemViewType(position: Int): Int {
        if (isContactRequestsEmpty && position == 0) {
            return R.layout.row_contacts_add_more
        } else if (position == 0) {
            return R.layout.row_contacts_contact_requests
        } else if (!suggestedPhoneContacts.isEmpty() && position == 1) {
            return R.layout.suggested_and_phone_contacts
        } else if (getContactModel(position).isHeader) {
            return R.layout.row_contacts_letter_header
        } else

            return R.layout.row_contact
    }

    /**
     * Position 0, and position 1 when it is the suggestions row, show "+" in the scroll index;
     * every other position uses the first character of the row's name, which for a header is the
     * header letter itself.
     */
    override fun getSectionText(position: Int): String {
        // setContacts drops contacts with empty names and builds headers from a first character,
        // so substring(0, 1) always has a character to take.
        return if (position == 0 || (position == 1 && suggestedPhoneContacts.isNotEmpty())) "+" else getContactModel(position).fullName.substring(0, 1)

    }

    /**
     * One fixed row for requests or add-more, plus one for suggestions when present; 10 entries in
     * contacts with 3 suggestions give 12 rows.
     */
    override fun getItemCount(): Int {
        return if (suggestedPhoneContacts.isEmpty()) contacts.size + 1 else contacts.size + 2
    }

    /**
     * The list is stored as passed; a full refresh is needed because row 0 switches between the
     * requests and add-more layouts on emptiness.
     */
    fun setContactRequests(contactRequests: List<RequestContact>) {
        this.contactRequests = contactRequests
        notifyDataSetChanged()
    }

    /**
     * A full refresh is needed because emptiness of this list shifts every contact row by one
     * position.
     */
    fun setSuggestedContacts(suggestedContacts: List<PhoneContact>) {
        suggestedPhoneContacts = suggestedContacts
        notifyDataSetChanged()
    }

    /**
     * Accepted matches are set to state 2 and rejected ones to state 0, in two passes with the
     * same outcome; the row is refreshed only in the first pass.
     */
    fun updateSuggestedContactStatus(userId: Int, accepted: Boolean) {
        for ((index, phoneContact) in suggestedPhoneContacts.withIndex()) {
            if (phoneContact.userId == userId) {
                if (accepted) {
                    ChatRealmRepository.updatePhoneContactState(phoneContact.phoneContactId, 2)
                } else {
                    ChatRealmRepository.updatePhoneContactState(phoneContact.phoneContactId, 0)
                }
                // Position 1 is the suggestions row here, because finding a match means the list
                // is non-empty.
                notifyItemChanged(1)
            }
        }
        for (phoneContact in suggestedPhoneContacts) {
            if (phoneContact.userId == userId) {
                if (accepted) {
                    ChatRealmRepository.updatePhoneContactState(phoneContact.phoneContactId, 2)
                    continue
                }
                ChatRealmRepository.updatePhoneContactState(phoneContact.phoneContactId, 0)
            }
        }
    }

    /**
     * AddMoreViewHolder has no bind step; its listeners are attached once in its init.
     */
    override fun onBindViewHolder(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ContactRequestsViewHolder) {
            viewHolder.bindContactRequests(contactRequests)
        } else  if(viewHolder is SuggestedContactsViewHolder){
            viewHolder.bindSuggestedContacts(suggestedPhoneContacts)
        } else if (viewHolder is HeaderViewHolder) {
            viewHolder.bindHeader(getContactModel(position))
        } else if (viewHolder is ContactViewHolder) {
            viewHolder.bindContact(getContactModel(position))
        }
    }

    /**
     * Position 1 is sticky only when there are no suggestions: it is then the first entry of
     * contacts, which setContacts always makes a header.
     */
    override fun isStickyHeader(position: Int): Boolean {
        when (position) {
            0 -> return false
            1 -> {
                if (suggestedPhoneContacts.isEmpty()) {
                    return true
                }
                return false
            }
            else -> return getContactModel(position).isHeader
        }
    }

    /**
     * Incoming headers, invalid models and empty names are dropped before new headers are built,
     * so calling this again with its own output does not double the headers.
     */
    fun setContacts(contacts: List<ContactModel>) {
        val filteredContacts = ArrayList<ContactModel>()
        for (c in contacts) {
            if (!c.isValid || c.isHeader || c.fullName.isEmpty()) {
                continue
            } else {
                filteredContacts.add(c)
            }
        }

        // The sort ignores case, so "bill" and "Bob" sit together before "carl".
        filteredContacts.sortWith(Comparator { first, second -> first.fullName.compareTo(second.fullName, ignoreCase = true) })

        // insert a letter header before each new initial
        val withHeaders = ArrayList<ContactModel>()

        // For sorted names anna, bill, Bob the result is header "a", anna, header "b", bill, Bob.
        for ((i, c) in filteredContacts.withIndex()) {
            val currentLetter = c.fullName.substring(0, 1)
            val lastLetter: String
            if (i == 0) {
                lastLetter = c.fullName.substring(0, 1)
            } else {
                lastLetter = filteredContacts[i - 1].fullName.substring(0, 1)
            }

            // The first contact always gets a header, since comparing it with itself could never
            // add one.
            if (i == 0) {
                val headerContactModel = ContactModel()
                headerContactModel.fullName = currentLetter
                headerContactModel.isHeader = true

                withHeaders.add(headerContactModel)
            }

            // Letters compare ignoring case, so a header keeps the case of the first name in its
            // group.
            if (!currentLetter.equals(lastLetter, ignoreCase = true)) {
                val headerContactModel = ContactModel()
                headerContactModel.fullName = currentLetter
                headerContactModel.isHeader = true

                withHeaders.add(headerContactModel)
                withHeaders.add(c)
            } else {
                withHeaders.add(c)
            }
        }
        this.contacts = withHeaders
        notifyDataSetChanged()
    }

    /**
     * Common base for the holders below; as inner classes they reach the adapter's fields and
     * listeners.
     */
    open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ContactViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {

        init {

            // The whole row is clickable; onClick looks the contact up at click time instead of
            // holding the bound model.
            itemView.setOnClickListener(this)
        }

        fun bindContact(contactModel: ContactModel) {


            // Every field is set on each bind, including the typefaces, so a recycled view keeps
            // nothing from its previous contact.
            avatarLoader.loadAvatar(contactModel.fullName, contactModel.profilePicture, itemView.findViewById<ImageView>(ViewIds2.userProfile))

            val initial = contactModel.fullName.substring(0, 1)


            itemView.findViewById<TextView>(ViewIds2.userInitials).text = initial
            itemView.findViewById<CardView>(ViewIds2.cardImageProfile).setCardBackgroundColor(avatarLoader.colorFor(initial[0]))

            itemView.findViewById<TextView>(ViewIds2.userName).setTypeface(null, Typeface.NORMAL)
            // Name and job title are HTML-unescaped for display, while the initial and its card
            // color come from the raw name.
            itemView.findViewById<TextView>(ViewIds2.userName).text = HtmlUtils.unescapeHtmlEntities(contactModel.fullName)

            itemView.findViewById<ImageView>(ViewIds2.userStatus).isSelected = contactModel.isOnline
            itemView.findViewById<EmojiconTextView>(ViewIds2.jobDescriptionContent).setTypeface(null, Typeface.NORMAL)
            itemView.findViewById<TextView>(ViewIds2.jobDescriptionContent).text = HtmlUtils.unescapeHtmlEntities(contactModel.jobTitle)

        }

        override fun onClick(v: View) {

            // adapterPosition is NO_POSITION while the row is detached or its position is pending
            // after a data change, and getContactModel would then fail.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            contactClickListener.setContactsCount(getContactModel(adapterPosition).userId)

        }
    }

    inner class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindHeader(contactModel: ContactModel) {
            itemView.findViewById<TextView>(ViewIds2.textHeader).text = contactModel.fullName
        }
    }

    inner class SuggestedContactsViewHolder(itemView: View) : BaseViewHolder(itemView) {
        fun bindSuggestedContacts(suggestedPhoneContactsList: List<PhoneContact>) {
            // Hands the list to the shared nested adapter through its contacts property; any
            // refresh is left to that adapter.
            suggestedPhoneContactsAdapter.contacts = suggestedPhoneContactsList
        }
    }
    inner class AddMoreViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {

        init {
            // All four options share one listener, and onClick tells them apart by comparing the
            // clicked view with each found view.
            itemView.findViewById<TextView>(ViewIds2.textScanQrCode).setOnClickListener(this)
            itemView.findViewById<TextView>(ViewIds2.textInviteFriends).setOnClickListener(this)
            itemView.findViewById<TextView>(ViewIds2.textAddByGmail).setOnClickListener(this)
            itemView.findViewById<TextView>(ViewIds2.textAddByPhoneNumber).setOnClickListener(this)
        }


        override fun onClick(v: View) {
            when {
                v == itemView.findViewById<TextView>(ViewIds2.textScanQrCode  ) -> contactClickListener.hideLoadingIndicator()
                v == itemView.findViewById<TextView>(ViewIds2.textAddByPhoneNumber)   -> contactClickListener.addByPhoneNumberClicked()
                v == itemView.findViewById<TextView>(ViewIds2.textAddByGmail)         -> contactClickListener.showContactsList()
                v == itemView.findViewById<TextView>(ViewIds2.textInviteFriends)      -> contactClickListener.showLoadingIndicator()
            }
        }
    }



    inner class ContactRequestsViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {

        init {

            itemView.findViewById<TextView>(ViewIds2.textSeeAllRequests).setOnClickListener(this)
        }

        fun bindContactRequests(contactRequests: List<RequestContact>) {

            // The label shows only for more than three requests; a total of 5 reads "See all (5)".
            if (totalRequestCount > 3) {
                itemView.findViewById<TextView>(ViewIds2.textSeeAllRequests).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds2.textSeeAllRequests).text = "See all (" + totalRequestCount + ")"
            } else {
                itemView.findViewById<TextView>(ViewIds2.textSeeAllRequests).visibility = View.GONE
            }

            // The nested adapter gets the same list reference this adapter holds.
            contactRequestsAdapter.setContactRequests(contactRequests)
        }

        override fun onClick(v: View) {
            // The See all label is the only view given this listener, so any click here comes from
            // it.
            contactClickListener.showContactsError()
        }
    }
}
