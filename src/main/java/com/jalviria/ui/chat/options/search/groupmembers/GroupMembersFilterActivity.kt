/*
 * Shows a group conversation's members in a ChatMembersFilterFragment and, when a member is
 * tapped, covers that list with a LocalGroupMessagesFragment holding only that member's messages.
 * The search view's query changes go to a QueryConsumer, and tapping a member first clears that
 * query. The member action callbacks pass the member's objectId to a UserConversationNavigator
 * built with this activity, which implements ChatRouter, so the router methods here are the chat,
 * call, settings, toast and progress actions that navigator can reach. Back press pops the
 * messages fragment and shows the search bar again. The navigator is disposed in onDestroy.
 */
package com.jalviria.ui.chat.options.search.groupmembers

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.jalviria.R
import com.jalviria.ui.chat.options.SettingsActivity
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.ChatUser
import kotlinx.android.synthetic.main.activity_group_members_filter.*
import unnamed.ChatRouter
import unnamed.ChatMembersFilterFragment
import unnamed.ConversationBaseActivity
import unnamed.GroupMembersAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.KeyboardUtils
import unnamed.LocalGroupMessagesFragment
import unnamed.LogErrorConsumer
import unnamed.QueryConsumer
import unnamed.ChatRealmRepository
import unnamed.SearchQueries
import unnamed.ToastUtils
import unnamed.UserConversationNavigator

class GroupMembersFilterActivity : ConversationBaseActivity(), ChatRouter, GroupMembersAdapter.GroupMemberListener {
    /**
     * Built with this activity as its ChatRouter and disposed in onDestroy.
     */
    private val presenter = UserConversationNavigator(this)
    /**
     * Set when the list is first added, or looked up again after recreation; showMemberMessages
     * needs it to hide the list.
     */
    var membersFragment: ChatMembersFilterFragment? = null
    /**
     * Replaced on every member tap; onBackPressed forwards to the most recent one.
     */
    private var conversationFragment: LocalGroupMessagesFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so the inflated views use the dark style.
        if (secure) setTheme(R.style.AppTheme_Dark)
        setContentView(R.layout.activity_group_members_filter)
        setupToolbar()
        loadGroupMembers()
        // Only a fresh start adds the list fragment, because the fragment manager restores it
        // after recreation; adding it here again would stack a duplicate, so the existing one is
        // found instead.
        if (savedInstanceState == null) {
            showMembersFragment()
        } else {
            membersFragment = supportFragmentManager.fragments.filterIsInstance<ChatMembersFilterFragment>().firstOrNull()
        }
    }

    private fun loadGroupMembers() {
        val members = ChatRealmRepository.getGroupMembers(conversationId)
        // The mapped list is discarded; a member id with no stored chat user maps to null.
        members.toList().map { ChatRealmRepository.getChatUserById(it.objectId) }

        // Query changes are handled off the main thread and delivered on the main thread; errors
        // go to LogErrorConsumer.
        SearchQueries.observeQueries(searchView)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QueryConsumer(this), LogErrorConsumer)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (secure) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_theme_primary))
        }
    }

    private fun showMembersFragment() {
        membersFragment = ChatMembersFilterFragment.newInstance(conversationId)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.content, membersFragment!!)
        transaction.commit()
    }

    override fun onSendMessage(groupMember: ChatUser) {
        presenter.handleUserClick(groupMember.objectId)
    }

    override fun onViewProfile(groupMember: ChatUser) {
        presenter.handleUserBlock(groupMember.objectId)
    }

    override fun onAudioCall(groupMember: ChatUser) {
        presenter.handleUserUnblock(groupMember.objectId)
    }

    override fun onVideoCall(groupMember: ChatUser) {
        presenter.handleUserRemove(groupMember.objectId)
    }

    override fun onMemberTapped(groupMember: ChatUser) {
        searchView.setQuery("", false)
        searchView.clearFocus()
        // The first space-separated word is used, e.g. "Ana Maria Lopez" gives "Ana"; a name with
        // no space is used whole.
        val firstName = groupMember.displayName.split(" ")[0]
        showMemberMessages(conversationId, groupMember.objectId, firstName)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    override fun openChat(id: String) {
        KeyboardUtils.hideKeyboard(this)
        startActivity(ChatWindowActivity.newIntent(this, false, id))
    }

    override fun startVideoCall(id: String) {
        KeyboardUtils.hideKeyboard(this)
        val intent = ChatWindowActivity.newIntent(this, false, id)
        intent.putExtra("startVideoCall", true)
        startActivity(intent)
    }

    override fun startAudioCall(id: String) {
        KeyboardUtils.hideKeyboard(this)
        val intent = ChatWindowActivity.newIntent(this, false, id)
        intent.putExtra("startAudioCall", true)
        startActivity(intent)
    }

    override fun openMemberSettings(id: String) {
        val intent = SettingsActivity.createIntent(this, id, true)
        startActivity(intent)
    }

    override fun showToast(text: String) {
        ToastUtils.showToast(text, Toast.LENGTH_SHORT)
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // INVISIBLE keeps the bar's layout space.
        progressBar.visibility = View.INVISIBLE
    }

    override fun onBackPressed() {
        // Super pops the back-stack entry added in showMemberMessages, which removes the messages
        // fragment and unhides the list; with no entry it finishes the activity.
        super.onBackPressed()
        searchView.setQuery("", false)
        searchView.clearFocus()
        conversationFragment?.onBackPressed()
        // Restores the search bar that showMemberMessages hid.
        searchView.visibility = View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            // The up arrow acts like back, then the item still goes to the superclass handler.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("WrongConstant")
    private fun showMemberMessages(groupId: String?, senderId: String?, firstName: String) {
        searchView.visibility = View.GONE
        val actionBar = supportActionBar
        // For "Ana" the title becomes "Ana's Messages".
        actionBar?.setTitle(firstName.split(" ")[0] + "'s Messages")
        // Both ids must be non-null or the !! throws here.
        conversationFragment = LocalGroupMessagesFragment.create(groupId!!, senderId!!)
        // If the members fragment reference is null, the title changes but no messages fragment is
        // shown.
        membersFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK)
            // Making this transaction reversible lets back remove the messages fragment and show
            // the hidden list again.
            transaction.addToBackStack(null)
            transaction.hide(it)
            transaction.add(R.id.content, conversationFragment!!)
            transaction.commit()
        }
    }
}
