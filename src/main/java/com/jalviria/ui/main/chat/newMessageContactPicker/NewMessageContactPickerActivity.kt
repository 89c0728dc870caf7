/*
 * Lets the user pick one or more contacts for a new conversation. It shows a contact list, a
 * debounced search box, a horizontal strip of chosen users, and a menu action that is enabled only
 * while something is selected. onCreate builds the views and then creates ContactsPresenter2, and
 * results come back through the ContactsView2 overrides: showContacts, showError, openChat and the
 * two encryption dialogs. Taps in the adapter arrive through onContactSelected and
 * onContactDeselected. These keep selectedContacts, the strip and hasSelection in step. The menu
 * action hands selectedContacts to the presenter and shows progress until openChat, showError or a
 * dialog answers.
 */
package com.jalviria.ui.main.chat.newMessageContactPicker

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.ContactModel
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AvatarLoader
import unnamed.BaseActivity
import unnamed.ContactActionListener
import unnamed.ContactAdapter
import unnamed.ContactFullNameMapper
import unnamed.ContactPickerDialogClick
import unnamed.ContactsPresenter2
import unnamed.ContactsView
import unnamed.ContactsView2
import unnamed.ConversationRepository3
import androidx.appcompat.app.AlertDialog
import unnamed.DismissClickListener4
import unnamed.DismissDialogClickListener
import unnamed.HtmlUtils
import unnamed.KeyboardUtils
import unnamed.NoOpClickListener
import unnamed.SearchKeywordConsumer
import unnamed.SearchQueries
import unnamed.SelectedUser
import unnamed.SelectedUsersAdapter
import unnamed.ViewIds2

class NewMessageContactPickerActivity : BaseActivity(), ContactsView2, ContactActionListener {

    /**
     * Declared lateinit and set at the end of onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ContactsView
    private lateinit var contactsAdapter: ContactAdapter
    private lateinit var selectedUsersAdapter: SelectedUsersAdapter
    /**
     * Mirrors whether selectedContacts was non-empty at the last updateMenu call, and
     * onCreateOptionsMenu reads it to enable the action.
     */
    private var hasSelection = false
    /**
     * The source of truth for selection. Its contains and remove calls rely on ContactModel
     * equality.
     */
    private val selectedContacts = ArrayList<ContactModel>()

    /**
     * Only hides the strip. Showing it again is left to onContactSelected.
     */
    private fun updateSelectedUsersVisibility() {
        if (selectedContacts.size == 0) {
            findViewById<RecyclerView>(ViewIds2.selectedUsers).visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        contactsAdapter = ContactAdapter(
            AvatarLoader(this),
            this
        )
        findViewById<RecyclerView>(ViewIds2.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds2.recyclerView).adapter = contactsAdapter
    }

    private fun setupSearchView() {
        var searchView = findViewById<SearchView>(ViewIds2.searchView)

        searchView.isFocusableInTouchMode = true
        searchView.isFocusable = true
        findViewById<SearchView>(ViewIds2.searchView).setIconifiedByDefault(false)
        // The safe call leaves the look unchanged if the plate view is not found. Otherwise its
        // background drawable is cleared.
        var searchPlate = searchView.findViewById<View>(R.id.search_plate)
        searchPlate?.background = null
        // Debounce waits for 400 ms of quiet, so typing "ann" quickly emits one query rather than
        // three. RxJava's debounce emits on its computation scheduler by default, so observeOn
        // moves the consumer back to the UI thread.
        SearchQueries.observeQueries(searchView)
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SearchKeywordConsumer(this))
    }

    private fun setupSelectedUsersView() {
        selectedUsersAdapter = SelectedUsersAdapter(this)
        findViewById<RecyclerView>(ViewIds2.selectedUsers).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        findViewById<RecyclerView>(ViewIds2.selectedUsers).adapter = selectedUsersAdapter
    }


    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds2.toolbar))
    }

    /**
     * Invalidates the menu only when selection flips between empty and non-empty. Going from zero
     * to one contact rebuilds the menu, but going from one to two does not.
     */
    private fun updateMenu() {
        if (selectedContacts.size > 0) {
            if (hasSelection == false) {
                hasSelection = true
                invalidateOptionsMenu()
            }
        } else {
            if (hasSelection == true) {
                hasSelection = false
                invalidateOptionsMenu()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_message_contact_picker)
        setupToolbar()
        setupRecyclerView()
        setupSelectedUsersView()
        setupSearchView()
        presenter = ContactsPresenter2(this, ConversationRepository3())
        // Called last, after every view and adapter is set up, so contacts passed to showContacts
        // find contactsAdapter already set.
        presenter.showLoading()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_activity_chatgroup2, menu)
        val button = menu?.findItem(R.id.action_creategroup)
        // Disabled at creation, because hasSelection starts false, and re-evaluated after each
        // updateMenu invalidation.
        button?.isEnabled = hasSelection
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, which may already have finished the activity. The keyboard is still
        // hidden on the way out.
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter stop its work once the view is gone.
        presenter.stop()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        KeyboardUtils.hideKeyboard(this)
        // The home id is the toolbar Up button. Any other item is treated as the submit action for
        // the current selection.
        if (item?.getItemId() == android.R.id.home) {
            onBackPressed()
        } else {
            findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.VISIBLE
            presenter.showContacts(selectedContacts)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showContacts(contacts: MutableList<ContactModel>) {
        // Re-marks contacts that are already chosen in each newly delivered list, for example
        // after a search, so ticks survive reloads. It only ever sets the flag to true and never
        // clears it.
        for (contact: ContactModel in contacts) {
            if (selectedContacts.contains(contact)) {
                contact.isSelected = true
            }
        }
       contactsAdapter!!.setContacts(contacts)
    }

    override fun showError(errorMessage: String) {
        // Hides the progress bar that the menu action showed.
        findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.GONE
        val snackbar = Snackbar
            .make(
                findViewById<ConstraintLayout>(ViewIds2.rootLayout),
                errorMessage,
                Snackbar.LENGTH_SHORT
            )
        snackbar.setAction("OK", NoOpClickListener)
        snackbar.show()
    }

    override fun openChat(conversationId: String, isAdmin: Boolean, disableEditingBottomSheet: Boolean) {
        KeyboardUtils.hideKeyboard(this)

        val intent = ChatWindowActivity.newIntent(
            this,
            false,
            conversationId,
            isAdmin,
            disableEditingBottomSheet
        )
        startActivity(intent)
        // Finishing the picker means Back from the chat does not return here.
        finish()
    }

    override fun showUnencryptedContactsDialog(userIds: ArrayList<ContactModel>,) {
        KeyboardUtils.hideKeyboard(this)
        findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.GONE
        // One contact gives "X is not using ...". For three contacts, A, B and C, the first two
        // are joined with ", " through ContactFullNameMapper, then " and C" is added, giving "A, B
        // and C are not using ...".
        val message: String = if (userIds.size == 1) {
            userIds[0].fullName + " is not using an end to end encryption enabled version of the app. You can't add someone on a secure group conversation until they use a version of the app that supports end to end encryption."
        } else {
            userIds.subList(0, userIds.size - 1)
                .joinToString(", ", transform = ContactFullNameMapper) +
                    " and " +
                    userIds[userIds.size - 1].fullName +
                    " are not using an end to end encryption enabled version of the app. You can't add someone on a secure group conversation until they use a version of the app that supports end to end encryption."
        }

        val dialogCompat = AlertDialog.Builder(this)
        dialogCompat.setTitle("End-to-End Encryption")
        dialogCompat.setMessage(HtmlUtils.unescapeHtmlEntities(message))
        dialogCompat.setPositiveButton("OK", DismissDialogClickListener)
        dialogCompat.show()
    }

    override fun showEncryptionNotEnabledDialog(position: Int) {
        KeyboardUtils.hideKeyboard(this)
        findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.GONE
        val dialogCompat = AlertDialog.Builder(this)
        dialogCompat.setTitle("End-to-End Encryption")
        dialogCompat.setMessage("Contact hasn't enabled end-to-end encryption yet.")
        dialogCompat.setPositiveButton(
            "Update Them", ContactPickerDialogClick(this, position))
        dialogCompat.setNegativeButton("Cancel", DismissClickListener4)
        dialogCompat.show()
    }

    /**
     * The full contact goes into the selection list, while the strip gets a separate SelectedUser
     * copy of picture, name and id.
     */
    override fun onContactSelected(contact: ContactModel) {
        selectedContacts.add(contact)
        val selectedUser = SelectedUser()
        selectedUser.profilePicture = contact.profilePicture
        selectedUser.fullName = contact.fullName
        selectedUser.userId = contact.userId
        selectedUsersAdapter.add(selectedUser)
        findViewById<RecyclerView>(ViewIds2.selectedUsers).visibility = View.VISIBLE
        updateMenu()
    }

    override fun onContactDeselected(contact: ContactModel) {
        selectedContacts.remove(contact)
        // The SelectedUser passed to remove has only userId filled in.
        val selectedUser = SelectedUser()
        selectedUser.userId = contact.userId
        selectedUsersAdapter.remove(selectedUser)
        updateSelectedUsersVisibility()
        updateMenu()
    }

}
