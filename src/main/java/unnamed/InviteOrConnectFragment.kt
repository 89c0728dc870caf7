/*
 * Shows a searchable, selectable contact list whose existing flag decides both which application
 * contact list is loaded and whether the selection is sent as requests or emailed. onConnected
 * enters selection mode, showing the select-all bar and telling the host; onDisconnected leaves
 * it, and the send and failure callbacks end up there. Selection state, the flag and the contact
 * list are saved to the bundle and rebuilt in onViewCreated. The setup steps there run in a fixed
 * order: the adapter must exist before the list and the select-all controls use it.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InviteOrConnectFragment() : Fragment(), ConnectionListener {

    companion object {

        /**
         * restoreState reads this "existing" argument with a non-null assertion when there is no
         * saved state, so a fragment created without arguments throws NullPointerException on
         * first view creation.
         */
        fun newInstance(existing: Boolean): InviteOrConnectFragment {
            val args = Bundle().apply {
                putBoolean("existing", existing)
            }
            return InviteOrConnectFragment().apply {
                arguments = args
            }
        }
    }

    private lateinit var listener: CallControlListener

    /**
     * When true, the fragment loads contactsWithSolAccountTemp and refreshAdapter sends invites;
     * when false, it loads the other list and emails the selected contacts.
     */
    var existing = false

    private lateinit var adapter: ContactInviteAdapter

    var selectionMode = false

    /**
     * Mirrors the last value passed to listener.onMuted, so the host is told only when the
     * selection goes from empty to non-empty or back.
     */
    private var menuItemEnabled = false

    /**
     * Filled by restoreState and saved in onSaveInstanceState, so it is the list that survives
     * recreation.
     */
    private val contactList = ArrayList<ContactItem>()

    private lateinit var solaborateApplication: JalviRiaApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so FlagHolder events keep arriving
        // while the view is destroyed; onEvent then only resets selectionMode when no view
        // exists.
        EventBus.getDefault().register(this)
        // Throws ClassCastException if the application class is not JalviRiaApplication.
        solaborateApplication = context?.applicationContext as JalviRiaApplication
    }

    /**
     * Storing contactList with putParcelableArrayList relies on ContactItem being Parcelable.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("existing", existing)
        outState.putBoolean("selectionMode", selectionMode)
        outState.putBoolean("menuItemEnabled", menuItemEnabled)
        outState.putParcelableArrayList("contactList", contactList)
    }

    // A single placeholder row shown when there are no contacts
    private fun createEmptyContactList() = ArrayList<ContactItem>().apply {
        // The emptyItem flag marks the row as a placeholder rather than a real contact.
        val item = ContactItem().apply {
            this.emptyItem = true
        }
        this.add(item)
    }

    /**
     * Worked example: with nothing selected and 10 selectable contacts, picking 3 flips
     * menuItemEnabled on and calls onMuted(true). The label then reads "3 of 10 selected", and the
     * select-all box stays unchecked until the count reaches 10. When there are no selectable
     * contacts, 0 equals 0, so the box shows checked.
     */
    override fun onStateChanged(selectedCount: Int) {
        if (menuItemEnabled && selectedCount == 0) {
            menuItemEnabled = false
            listener.onMuted(false)
        } else if (!menuItemEnabled && selectedCount > 0) {
            menuItemEnabled = true
            listener.onMuted(true)
        }
        val count = "$selectedCount of ${adapter.getSelectableCount()} selected"
        requireView().findViewById<TextView>(R.id.itemsSelectedTextView).text = String.format(count)
        requireView().findViewById<CheckBox>(R.id.selectAllCheckBox)
            .isChecked = selectedCount == adapter.getSelectableCount()
        if (requireView().findViewById<CheckBox>(R.id.selectAllCheckBox).isChecked) {
            requireView().findViewById<TextView>(R.id.selectAllTextView).text = getString(R.string.deselect_all)
        } else {
            requireView().findViewById<TextView>(R.id.selectAllTextView).text = getString(R.string.select_all)
        }
    }

    /**
     * Does not change the adapter itself; setupSelectAll pairs it with adapter.enterSelectionMode
     * when restoring.
     */
    override fun onConnected() {
        selectionMode = true
        requireView().findViewById<ConstraintLayout>(R.id.selectAllContainer).visibility = View.VISIBLE
        listener.onEvent(this)
    }

    /**
     * Dispatches on existing: true sends the selected invites, false emails the selected contacts.
     */
    fun refreshAdapter() {
        if (existing) {
            adapter.sendSelectedInvites()
        } else {
            adapter.emailSelectedContacts()
        }
    }

    fun getAdapter(): ContactInviteAdapter = adapter

    /**
     * Unlike requireView, which the other helpers use, this returns null instead of throwing when
     * there is no view.
     */
    fun findChildView(id: Int): View? = view?.findViewById(id)

    /** Sent, or failed (the handler has told the user): selection mode ends either way. */
    override fun onRequestsSent() = onDisconnected()

    override fun onSendRequestsFailed() = onDisconnected()

    override fun onInvitesFailed() = onDisconnected()

    /**
     * requireView throws IllegalStateException without a view, which is why onEvent returns before
     * calling this once the view is gone.
     */
    override fun onDisconnected() {
        selectionMode = false
        requireView().findViewById<ConstraintLayout>(R.id.selectAllContainer).visibility = View.GONE
        adapter.exitSelectionMode()
    }

    /**
     * Only a false flag acts. selectionMode is reset even with no view, so the next onViewCreated
     * does not restore selection mode.
     */
    @Subscribe
    fun onEvent(event: FlagHolder) {
        if (!event.flag) {
            selectionMode = false
            if (view == null) return
            onDisconnected()
            adapter.exitSelectionMode()
        }
    }

    /**
     * An empty list still gets one placeholder row, so the adapter is never given zero items.
     */
    private fun setupAdapter() {
        adapter = ContactInviteAdapter(this, existing)
        if (contactList.size > 0) {
            adapter.addContacts(contactList)
        } else {
            adapter.addContacts(createEmptyContactList())
        }
    }

    /**
     * The theme's listDivider drawable is read and faded to alpha 40 of 255. If the theme has
     * none, the decoration keeps its own default drawable.
     */
    @SuppressLint("WrongConstant")
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val attrs = intArrayOf(android.R.attr.listDivider)
        val a: TypedArray? = context?.obtainStyledAttributes(attrs)
        val divider = a?.getDrawable(0)
        a?.recycle()
        val itemDecoration = DividerItemDecoration(
            context,
            LinearLayoutManager.VERTICAL
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        divider?.alpha = 40
        divider?.let {
            itemDecoration.setDrawable(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
    }

    /**
     * Clearing the search_plate background removes the plate's default background, and query text
     * changes go to SearchQueryListener2.
     */
    private fun setupSearchView() {
        val editText =
            requireView().findViewById<SearchView>(R.id.searchView)?.findViewById<View>(R.id.search_plate)
        editText?.background = null
        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(
            SearchQueryListener2(
                this
            )
        )
    }

    /**
     * After recreation with selectionMode saved as true, this reshows the bar, notifies the host
     * again and puts the adapter back into selection mode.
     */
    private fun setupSelectAll() {
        if (selectionMode) {
            onConnected()
            adapter.enterSelectionMode()
        }
        requireView().findViewById<CheckBox>(R.id.selectAllCheckBox)
            .setOnClickListener(
                SelectAllClickListener2(
                    this
                )
            )
        requireView().findViewById<TextView>(R.id.selectAllTextView)
            .setOnClickListener(
                SelectAllClickListener3(
                    this
                )
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_or_connect, container, false)
    }

    /**
     * The list is cleared first because onViewCreated runs again each time the view is recreated,
     * and appending would duplicate contacts. With a null bundle, the flag comes from the
     * arguments and the list from the application, while selectionMode keeps its current value.
     */
    private fun restoreState(bundle: Bundle?) {
        contactList.clear()
        if (bundle == null) {
            existing = arguments?.getBoolean("existing")!!
            if (existing) {
                contactList.addAll(solaborateApplication.contactsWithSolAccountTemp)
            } else {
                contactList.addAll(solaborateApplication.contactsWithOutSolAccountTemp)
            }
        } else {
            existing = bundle.getBoolean("existing")
            selectionMode = bundle.getBoolean("selectionMode")
            menuItemEnabled = bundle.getBoolean("menuItemEnabled")
            bundle.getParcelableArrayList<ContactItem>("contactList")?.let { contactList.addAll(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)
        setupAdapter()
        setupRecyclerView()
        setupSearchView()
        setupSelectAll()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement CallControlListener, otherwise attaching
        // throws ClassCastException.
        listener = context as CallControlListener
    }
}
