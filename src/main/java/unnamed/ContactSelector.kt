/*
 * Backs a RecyclerView list of contacts to invite, with one layout for real contacts and one for
 * an empty placeholder row. addContacts and filterContacts fill the full list and the shown
 * subset. updateSentCount recounts and redraws every row, so the selection and send methods call
 * it after changing row flags. isSending switches rows between a per-row send button and a
 * selection checkbox. selectedCount is kept in step with the flags and reported through
 * onStateChanged, and chosen rows go to onChatsLoaded after being marked as in progress.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import java.util.Locale

/**
 * Adapter over ContactItem rows. The context must implement both ConnectionListener and
 * ChatsLoadedCallback, or the casts below throw ClassCastException at construction.
 */
class ContactSelector(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * contacts is the full list and filteredContacts the shown subset; both hold the same
     * ContactItem objects, so a flag set through one is seen in the other.
     */
    var contacts: MutableList<ContactItem> = ArrayList<ContactItem>()
    var filteredContacts: MutableList<ContactItem> = ArrayList<ContactItem>()
    /**
     * Holds the number of contacts whose requestSent is false, as updateSentCount computes it. It
     * starts as itemCount, which is 0 here because filteredContacts has just been created empty.
     */
    var sentCount: Int = itemCount
    /**
     * True while in selection mode: bound rows show the checkbox and hide the send button.
     */
    var isSending: Boolean = false
    /**
     * Number of rows counted as selected. It is changed step by step in toggleSelection and
     * startSelectionMode, and recounted or reset in enterSelectionMode and selectAll.
     */
    var selectedCount: Int = 0

    init {
        // contacts is still empty when this runs, so both lists actually fill through addContacts.
        filteredContacts.addAll(contacts)
    }

    private val imageLoader: AvatarImageLoader = AvatarImageLoader(context)
    private val selectionListener: ConnectionListener = context as ConnectionListener
    private val sendListener: ChatsLoadedCallback = context as ChatsLoadedCallback

    override fun getItemViewType(position: Int): Int {
        // Returns 1 for a real contact and 0 for the empty placeholder, and onCreateViewHolder
        // picks a layout from that value. The position is looked up in contacts.
        return if (!contacts[position].emptyItem) 1 else 0
    }

    fun hasOnlyEmptyItem(): Boolean {
        // Needs contacts to be non-empty, because contacts[0] throws on an empty list.
        return contacts.size < 2 && contacts[0].emptyItem
    }

    fun updateSentCount() {
        // Counts contacts not yet sent: 5 contacts with 2 already sent give sentCount 3.
        // notifyDataSetChanged then rebinds every row, so this method is also the general redraw.
        val sentRequests: ArrayList<kotlin.Any?> = ArrayList<kotlin.Any?>()
        for (messageModel in contacts)
        {
            if (!messageModel.requestSent) sentRequests.add(messageModel)
        }
        sentCount = sentRequests.size
        notifyDataSetChanged()
    }

    fun toggleSelection(position: Int) {
        // The flag is flipped first, so the check below decides whether the count goes up or down.
        filteredContacts[position].isSelected = !filteredContacts[position].isSelected
        notifyItemChanged(position)
        if (filteredContacts[position].isSelected) selectedCount++ else selectedCount--
        selectionListener.onStateChanged(selectedCount)
    }

    fun startSelectionMode(position: Int) {
        // Only the first call takes effect; a later long press in selection mode does nothing.
        if (!isSending) {
            isSending = true
            selectionListener.onConnected()
            filteredContacts[position].isSelected = !filteredContacts[position].isSelected
            // Redraws all rows so that, with isSending now true, send buttons hide and checkboxes
            // appear.
            updateSentCount()
            selectedCount++
            selectionListener.onStateChanged(selectedCount)
        }
    }

    fun enterSelectionMode() {
        // Unlike startSelectionMode, this does not call onConnected or flip any row. It recounts
        // selectedCount from the flags, so earlier selections are kept.
        isSending = true
        updateSentCount()
        val sentRequests: ArrayList<kotlin.Any?> = ArrayList<kotlin.Any?>()
        for (messageModel in contacts)
        {
            if (!messageModel.requestSent) sentRequests.add(messageModel)
        }
        sentCount = sentRequests.size
        val selectedRequests: ArrayList<kotlin.Any?> = ArrayList<kotlin.Any?>()
        for (messageModel in contacts)
        {
            if (messageModel.isSelected) selectedRequests.add(messageModel)
        }
        selectedCount = selectedRequests.size
        selectionListener.onStateChanged(selectedCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        // viewType 1 uses the invite row layout, and any other value uses the empty message
        // layout.
        if (viewType == 1)
        {
            val message: View = inflater.inflate(R.layout.invite_with_sms_item, parent, false)
            return InviteViewHolder(message)
        }

        val empty: View = inflater.inflate(R.layout.item_message_empty, parent, false)
        return EmptyViewHolder(empty)
    }

    override fun getItemCount(): Int {
        return filteredContacts.size
    }

    fun addContacts(contactsModels: List<ContactItem>) {
        // New items go into filteredContacts even when a filter is active, until filterContacts
        // runs again.
        contacts.addAll(contactsModels)
        filteredContacts.addAll(contactsModels)
        updateSentCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view: View? = holder.itemView

        // The row is looked up by the holder's current adapter position rather than the position
        // parameter.
        if (getItemViewType(holder.getAdapterPosition()) == 1)
        {
            val sendRequest: ContactItem = filteredContacts[holder.getAdapterPosition()]
            imageLoader.load(sendRequest.name, sendRequest.photo, view?.findViewById<ImageView>(ViewIds2.chatProfile))
            view?.findViewById<TextView>(ViewIds2.chatName)?.setText(sendRequest.name)
            view?.findViewById<TextView>(ViewIds2.chatNumber)?.setText(sendRequest.email)
            view?.setEnabled(!sendRequest.requestSent)
            view?.findViewById<CheckBox>(ViewIds2.selectInvite)?.setChecked(sendRequest.isSelected)
            // The send button shows only for rows neither sent nor being sent, and only outside
            // selection mode. The checkbox below uses the same rule but shows only inside
            // selection mode. For example, requestSent false, requestBeingSent false and isSending
            // true give button GONE and checkbox VISIBLE.
            view?.findViewById<Button>(ViewIds2.sendInvite)?.setVisibility(if (sendRequest.requestSent || sendRequest.requestBeingSent || isSending) View.GONE else View.VISIBLE)
            view?.findViewById<CheckBox>(ViewIds2.selectInvite)?.setVisibility(if (sendRequest.requestSent || sendRequest.requestBeingSent || !isSending) View.GONE else View.VISIBLE)
            view?.findViewById<LinearLayout>(ViewIds2.progressBar)?.setVisibility(if (sendRequest.requestBeingSent) View.VISIBLE else View.GONE)
            view?.setBackgroundColor(Color.parseColor(if (sendRequest.requestSent) "#eeeeee" else "#ffffff"))
            view?.findViewById<TextView>(ViewIds2.sentIndicator)?.setVisibility(if (sendRequest.requestSent) View.VISIBLE else View.GONE)
            // The listeners are set again on each bind with the current item and holder, so a
            // reused view acts on the contact it now shows.
            view?.findViewById<Button>(ViewIds2.sendInvite)?.setOnClickListener(SendInviteClickListener(this, sendRequest, holder))
            view?.setOnLongClickListener(MessageLongClickListener(this, sendRequest, holder))
            view?.setOnClickListener(ItemClickListener(this, sendRequest, holder))
            view?.findViewById<CheckBox>(ViewIds2.selectInvite)?.setOnClickListener(RequestSentClickListener(this, sendRequest, holder))
        }
        else
        {
            view?.findViewById<TextView>(ViewIds2.messageEmptyText)?.setText("There are no contacts on your contact list")
        }
    }

    fun sendSelectedInvites() {
        val users: kotlin.collections.MutableList<ContactItem> =
            ArrayList<ContactItem>()
        // Scans the full contacts list, so selected rows hidden by the current filter are sent
        // too.
        for (user in contacts)
        {
            if (user.isSelected) (users as java.util.ArrayList<ContactItem>).add(user)
        }
        markAndSendInvites(users)
    }

    fun filterContacts(filterText: String) {
        var text: String? = filterText
        // Case-insensitive substring match on the name, using the default locale. For example,
        // "an" matches "Anna" and "Dan".
        text = text!!.lowercase(Locale.getDefault())
        // The same list object is cleared and refilled. It holds the same ContactItem objects, so
        // selection flags survive filtering.
        filteredContacts.clear()
        if (text.isEmpty())
        {
            filteredContacts.addAll(contacts)
        }
        else
        {
            val filterContacts: MutableCollection<ContactItem> =
                ArrayList<ContactItem>()
            for (chatModel in contacts)
            {
                val name: String = chatModel.name
                if (name.lowercase(Locale.getDefault()).contains(text)) (filterContacts as java.util.ArrayList<ContactItem>).add(chatModel)
            }
            for (sendRequest in filterContacts)
            {
                filteredContacts.add(sendRequest)
            }
        }
        notifyDataSetChanged()
    }

    fun exitSelectionMode() {
        isSending = false
        // Only rows in filteredContacts are cleared, and listeners are told the count is 0.
        selectAll(false)
        updateSentCount()
    }

    fun selectAll(isSelected: Boolean) {
        // Selecting touches only unsent rows in the current filter. Clearing touches every
        // filtered row.
        if (isSelected)
        {
            val unSentRequests: ArrayList<kotlin.Any?> = ArrayList<kotlin.Any?>()
            for (messageModel in filteredContacts)
            {
                if (!messageModel.requestSent) unSentRequests.add(messageModel)
            }
            for (sendRequest in (unSentRequests as java.util.ArrayList<ContactItem?>))
            {
                sendRequest!!.isSelected = isSelected
            }
        }
        else
        {
            for (sendRequest in filteredContacts)
            {
                sendRequest.isSelected = isSelected
            }
        }
        updateSentCount()
        // When selecting, the count becomes sentCount, which updateSentCount has just recomputed
        // over the full contacts list.
        selectedCount = if (isSelected) sentCount else 0
        selectionListener.onStateChanged(selectedCount)
    }

    fun markAndSendInvites(users: List<ContactItem>) {
        for (user in users)
        {
            // Rows set to requestBeingSent show progress and hide both the button and the checkbox
            // once updateSentCount redraws them. isSelected is left unchanged.
            user.requestBeingSent = true
        }
        updateSentCount()
        sendListener.onChatsLoaded(users)
    }

    /**
     * Holds no fields; onBindViewHolder finds the child views from itemView on each bind.
     */
    private class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
