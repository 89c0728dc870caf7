/*
 * Starts with currentMembers already picked and lists cachedUsers, the stored conversations as
 * converted by the presenter. Edits in the search box go to SearchTextConsumer2. The lists shown
 * from this class pass through showUsers, which filters them through the presenter and marks
 * entries that samePick matches with a pick, so picks carry over between searches. The adapter's
 * callbacks keep selectedUsers current, and done chooses a presenter call by mode. Several
 * CallView callbacks run local actions: showLoading closes the screen, endCall shows the progress
 * bar, and showError opens the chat window.
 */
package com.jalviria.ui.userselection

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import io.reactivex.disposables.Disposable
import unnamed.BaseActivity
import unnamed.CallView
import unnamed.ChatForwardPresenter
import unnamed.ChatRealmRepository
import unnamed.SearchTextConsumer2
import unnamed.SelectedUser
import unnamed.UserSelectionAdapter

/**
 * Picks users (and groups, where "groupsAllowed") from the stored conversations, or from a search,
 * for what "mode" says: 1 a group made from a one-to-one conversation ("currentMembers": its
 * contact), 2 a new message, 3 forward the message "messageId", 4 forward the attachment
 * "attachment", 5 add people to the conversation "conversationId" ("currentMembers": its members).
 * ChatForwardPresenter does the work; "Done" hands it the picks.
 */
class UserSelectionActivity : BaseActivity(), CallView, UserSelectionAdapter.OnUserActionListener {

    lateinit var presenter: ChatForwardPresenter
    lateinit var searchAdapter: UserSelectionAdapter
    /** The stored conversations as users and groups: the list before a search. */
    val cachedUsers = ArrayList<SelectedUser>()
    private val selectedUsers = ArrayList<SelectedUser>()
    private var currentMembers = ArrayList<SelectedUser>()
    private var mode = 0
    private var groupsAllowed = false
    private var searches: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_selection)
        mode = intent.getIntExtra("mode", 0)
        groupsAllowed = intent.getBooleanExtra("groupsAllowed", false)
        currentMembers = intent.getParcelableArrayListExtra("currentMembers") ?: ArrayList()
        // The current members also seed the picks, so they show as selected. Mode 5 hands the
        // presenter both the final picks and these original members.
        selectedUsers.addAll(currentMembers)
        presenter = ChatForwardPresenter(this)
        searchAdapter = UserSelectionAdapter(this, this)
        // groupsAllowed turns on the adapter's select mode and is also the value isCallActive
        // returns.
        searchAdapter.setSelectMode(groupsAllowed)
        val list = findViewById<RecyclerView>(R.id.rvUserSelection)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = searchAdapter
        cachedUsers.addAll(presenter.convertConversations(ChatRealmRepository.getConversations()))
        resetSearch(searchAdapter)
        // skipInitialValue drops the text present at subscription, so only edits start a search.
        // onDestroy disposes this subscription.
        searches = RxTextView.textChanges(findViewById<EditText>(R.id.etUserSelectionSearch)).skipInitialValue()
                .map { it.toString() }.subscribe(SearchTextConsumer2<Any>(this))
        findViewById<View>(R.id.btnUserSelectionDone).setOnClickListener { done() }
    }

    override fun onDestroy() {
        searches?.dispose()
        super.onDestroy()
    }

    /** Back to the stored conversations. */
    fun resetSearch(adapter: UserSelectionAdapter) {
        showUsers(cachedUsers)
        adapter.notifyDataSetChanged()
    }

    private fun done() {
        // Mode 2, any unknown mode and the default 0 from a missing extra all use
        // forwardToSelected. Modes 3, 4 and 5 need their string extra, and !! throws when it is
        // absent.
        when (mode) {
            1 -> presenter.shareToSelected(selectedUsers)
            3 -> presenter.forwardMessageById(selectedUsers, intent.getStringExtra("messageId")!!)
            4 -> presenter.forwardAttachmentById(selectedUsers, intent.getStringExtra("attachment")!!)
            5 -> presenter.updateConversationMembers(selectedUsers, currentMembers, intent.getStringExtra("conversationId")!!)
            else -> presenter.forwardToSelected(selectedUsers)
        }
    }

    /** A group is the same pick by its conversation, a user by its id. */
    private fun samePick(a: SelectedUser, b: SelectedUser) =
            a.isGroup == b.isGroup && if (a.isGroup) a.groupId == b.groupId else a.userId == b.userId

    override fun onUserSelected(selectedUser: SelectedUser) {
        // No duplicate check is made here. A later deselect removes every entry that samePick
        // matches.
        selectedUsers.add(selectedUser)
    }

    override fun onUserDeselected(selectedUser: SelectedUser) {
        selectedUsers.removeAll { samePick(it, selectedUser) }
    }

    override fun onUserClicked(selectedUser: SelectedUser) {}

    /**
     * Returns groupsAllowed.
     */
    override fun isCallActive(): Boolean = groupsAllowed

    override fun isMuted(): Boolean = false

    override fun endCall() {
        findViewById<View>(R.id.pbUserSelection).visibility = View.VISIBLE
    }

    /**
     * A presenter call to showLoading closes this screen.
     */
    override fun showLoading() = finish()

    override fun hideLoading() {
        findViewById<View>(R.id.pbUserSelection).visibility = View.GONE
    }

    override fun hideProgress() = hideLoading()

    /**
     * An error carrying a conversation id opens that conversation, just as startCall does.
     */
    override fun showError(conversationId: String) = startCall(conversationId)

    override fun startCall(conversationId: String) {
        // Opens the conversation's chat window and then removes this screen.
        startActivity(ChatWindowActivity.createIntent(this, true, conversationId))
        finish()
    }

    override fun showParticipants(users: List<SelectedUser>) = showUsers(users)

    override fun showUsers(users: List<SelectedUser>) {
        // The filtered users go into a new list, and each entry's isSelected is set again from
        // selectedUsers. For example, user 7, picked before a search, comes back checked in the
        // results.
        val shown = ArrayList(presenter.filterUsers(users))
        for (user in shown) {
            user.isSelected = selectedUsers.any { samePick(it, user) }
        }
        searchAdapter.setUsers(shown)
    }
}
