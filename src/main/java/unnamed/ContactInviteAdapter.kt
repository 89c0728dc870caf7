/*
 * Backs a contact list that can be searched and used to send connect or invite requests, one at a
 * time or through a multi-select mode. Rows and search results come from filteredContacts, a
 * subset of allContacts that filterContacts rebuilds. The counts of selected and selectable
 * contacts are kept in fields and reported to the listener after each selection change. Invites go
 * out asynchronously: a messenger token is fetched on the IO scheduler, mapped to a request, and
 * the result is handled back on the main thread.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * connectMode only changes the row button label; selectionMode decides whether rows show the send
 * button or the checkbox.
 */
class ContactInviteAdapter(val listener: ConnectionListener, val connectMode : Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectionMode: Boolean = false
    private var selectedCount: Int = 0
    private var allContacts: MutableList<ContactItem> = ArrayList<ContactItem>()
    private var filteredContacts: MutableList<ContactItem> = ArrayList()
    private val imageLoader = AvatarLoader(ChatApplication.getInstance())

    init {
        filteredContacts.addAll(allContacts)
    }

    fun isShowingEmptyState(): Boolean {
        return allContacts.size < 2 && allContacts[0].emptyItem
    }

    /**
     * Runs at construction, while filteredContacts is still empty, so it starts at 0 until
     * updateSelectableCount runs.
     */
    private var selectableCount = itemCount

    fun getSelectableCount(): Int {
        return selectableCount
    }

    /**
     * Counts across allContacts, not just the visible rows, so contacts hidden by the search still
     * count. The full redraw lets every row switch between its button and checkbox.
     */
    fun updateSelectableCount() {
        selectableCount = allContacts.count { !it.requestSent }
        this.notifyDataSetChanged()
    }

    /**
     * position indexes filteredContacts, so it must be a position in the current search results.
     */
    fun toggleItem(position: Int) {
        filteredContacts[position].isSelected = !filteredContacts[position].isSelected
        notifyItemChanged(position)
        if (filteredContacts[position].isSelected) {
            selectedCount++
        } else {
            selectedCount--
        }
        listener.onStateChanged(selectedCount)
    }

    /**
     * Does nothing if selection mode is already on. The long-pressed row becomes the first
     * selection, so the count becomes 1 on entry from a fresh state.
     */
    fun startSelection(position: Int) {
        if (!selectionMode) {
            selectionMode = true
            listener.onConnected()
            filteredContacts[position].isSelected = !filteredContacts[position].isSelected
            updateSelectableCount()
            selectedCount++
            listener.onStateChanged(selectedCount)
        }
    }

    fun exitSelectionMode() {
        selectionMode = false
        setAllSelected(false)
        updateSelectableCount()
    }

    /**
     * Unlike startSelection, the selected count is recomputed from allContacts, so selections made
     * earlier are kept.
     */
    fun enterSelectionMode() {
        selectionMode = true
        updateSelectableCount()
        selectableCount = allContacts.count { !it.requestSent }
        selectedCount = allContacts.count { it.isSelected }
        listener.onStateChanged(selectedCount)
    }

    fun addContacts(contactsModels: List<ContactItem>) {
        allContacts.addAll(contactsModels)
        filteredContacts.addAll(contactsModels)
        this.updateSelectableCount()
    }

    /**
     * Reads allContacts, so selected contacts hidden by the current search are emailed too;
     * sendSelectedInvites reads only the visible rows.
     */
    fun emailSelectedContacts() {
        sendEmailInvites(allContacts.filter { it.isSelected }.toList())
    }

    override fun getItemViewType(position: Int): Int {
        return when (allContacts[position].emptyItem) {
            false -> 1
            true -> 0
        }
    }

    /** The rows shown: the contacts that match the search. */
    override fun getItemCount(): Int = filteredContacts.size

    fun sendSelectedInvites() {
        sendInviteRequests(filteredContacts.filter { it.isSelected }.toList())
    }

    /**
     * View type 1 is a contact row; any other type gets the empty-list message layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 1) {
            val userView: View = inflater.inflate(R.layout.invite_contact_item, parent, false)
            return InviteViewHolder(userView)
        }
        val emptyView = inflater.inflate(R.layout.item_message_empty, parent, false)
        return EmptyViewHolder(emptyView)
    }

    /**
     * Matching is case-insensitive substring matching on the name under the default locale, so
     * "an" keeps "Dana". A null name throws because of the !! assertion. An empty query restores
     * every contact.
     */
    fun filterContacts(charText: String) {
        val charText = charText.lowercase(Locale.getDefault())
        filteredContacts.clear()
        if (charText.isEmpty()) {
            filteredContacts.addAll(allContacts)
        } else {
            val filterList = ArrayList<ContactItem>()

            for (model in allContacts) {
                if (model.name!!.lowercase(Locale.getDefault()).contains(charText)) {
                    filterList.add(model)
                }
            }

            for (item in filterList) {
                filteredContacts.add(item)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Listeners are attached again on every bind, so each one holds this bind's contact and
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            val contactModel = filteredContacts[position]

            imageLoader.load(contactModel.name, contactModel.photo, holder.itemView.findViewById(R.id.chatProfile));

            holder.itemView.findViewById<TextView?>(R.id.chatName)?.text = contactModel.name

            // A contact whose request was already sent gets a disabled, light grey row with the
            // sent indicator and neither the button nor the checkbox.
            holder.itemView.isEnabled = !contactModel.requestSent
            holder.itemView.findViewById<CheckBox?>(R.id.selectInvite)?.isChecked = contactModel.isSelected

            holder.itemView.findViewById<Button?>(R.id.sendInvite)?.text = if (connectMode) "Connect" else "Invite"
            holder.itemView.findViewById<Button?>(R.id.sendInvite)?.visibility = if (contactModel.requestSent || selectionMode) View.GONE else View.VISIBLE

            holder.itemView.findViewById<CheckBox?>(R.id.selectInvite)?.visibility = if (contactModel.requestSent || !selectionMode) View.GONE else View.VISIBLE

            holder.itemView.setBackgroundColor(Color.parseColor(if (contactModel.requestSent) "#eeeeee" else "#ffffff"))
            holder.itemView.findViewById<TextView?>(R.id.sentIndicator)?.visibility = if (contactModel.requestSent) View.VISIBLE else View.GONE
            holder.itemView.findViewById<Button?>(R.id.sendInvite)?.setOnClickListener(InviteClickListener(this, contactModel, holder))

            holder.itemView.setOnLongClickListener(ItemLongClickListener(this, contactModel, position))

            holder.itemView.setOnClickListener(SendRequestClickListener(this, contactModel, position))
            holder.itemView.findViewById<CheckBox?>(R.id.selectInvite)?.setOnClickListener(RequestClickListener(this, contactModel, position))
        } else {
            holder.itemView.findViewById<TextView?>(R.id.messageEmptyText)?.text =
                    "There are no contacts on your contact list"
        }
    }

    /**
     * Selecting all skips contacts whose request was already sent; clearing resets every visible
     * row. The reported count then becomes the selectable count or 0.
     */
    fun setAllSelected(isSelected: Boolean) {
        if (isSelected) {
            filteredContacts.filter {
                !it.requestSent
            }
                    .toList()
                    .forEach { it.isSelected = isSelected }
        } else {
            filteredContacts.forEach { it.isSelected = isSelected }
        }

        updateSelectableCount()
        selectedCount = if (isSelected) selectableCount else 0
        listener.onStateChanged(selectedCount)
    }

    /**
     * Appends a comma after each id and then cuts off the last character, so ids 7 and 9 give
     * "7,9". For an empty list the length is 0 and substring(0, -1) throws.
     */
    private fun joinUserIds(contacts: List<ContactItem>): String {
        val result = StringBuilder()
        contacts.forEach {
            result.append(it.userId).append(",")
        }
        return result.toString().substring(0, result.length - 1)
    }

    /**
     * The result goes to RequestSentConsumer with the same contact list, and errors go to
     * ConnectionRequestErrorHandler. Both run on the main thread because of observeOn.
     */
    internal fun sendInviteRequests(contacts: List<ContactItem>) {
        val userIds = joinUserIds(contacts)
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(ContactExistenceMapper(userIds))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestSentConsumer(this, contacts), ConnectionRequestErrorHandler(this))
    }

    /**
     * Each contact becomes a ContactInfo holding its name and a one-element email list. Only the
     * error handler differs from sendInviteRequests.
     */
    internal fun sendEmailInvites(contacts: List<ContactItem>) {
        val userIds = ArrayList<ContactInfo>()
        contacts.forEach {
            val inf = ContactInfo()
            inf.FullName = it.name
            inf.Emails = ArrayList(listOf(it.email))
            userIds.add(inf)
        }
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(ChannelRequestMapper(userIds))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RequestSentConsumer(this, contacts), InviteErrorHandler(this))
    }

    private class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object
}
