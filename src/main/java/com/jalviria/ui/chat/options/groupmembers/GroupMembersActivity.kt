/*
 * Lists the members of one conversation, with their count in the toolbar, and routes each
 * per-member action to a GroupMembersPresenter built with a member repository and a contact
 * repository. The conversation id and secret flag come from the intent on first launch and from
 * saved state afterwards, and onSaveInstanceState writes them back under the same keys. The
 * presenter answers through the GroupMembersView methods: showMembers fills the adapter, showError
 * shows a snackbar, and the show* navigation methods start the chat window or settings screen for
 * a conversation id that the presenter supplies. The presenter is stopped in onDestroy.
 */
package com.jalviria.ui.chat.options.groupmembers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.ui.chat.options.SettingsActivity
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.ChatUser
import kotlinx.android.synthetic.main.activity_group_members.*
import unnamed.BackClickListener5
import unnamed.BaseActivity
import unnamed.ContactRepository
import unnamed.GroupMembersAdapter
import unnamed.GroupMembersContract
import unnamed.GroupMembersPresenter
import unnamed.GroupMembersView
import unnamed.KeyboardUtils
import unnamed.MemberRepository
import unnamed.NoOpClickListener

class GroupMembersActivity : BaseActivity(), GroupMembersView, GroupMembersAdapter.GroupMemberListener {

    private lateinit var presenter: GroupMembersContract
    private lateinit var adapter: GroupMembersAdapter
    private var conversationId: String = ""
    private var isSecretConversation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state wins over the intent; with neither saved state nor intent extras the !!
        // throws, so the screen must be launched with extras, as createIntent provides.
        val bundle: Bundle = savedInstanceState ?: intent.extras!!
        readArguments(bundle)
        super.onCreate(savedInstanceState)
        // The arguments must be read before this check because the theme depends on the secret
        // flag, and the theme is applied before setContentView so the layout inflates with it.
        if (isSecretConversation) {
            setTheme(R.style.AppTheme_Dark)
        }
        setContentView(R.layout.activity_group_members)
        setupToolbar()
        setupRecyclerView()
        presenter = GroupMembersPresenter(this, MemberRepository(),ContactRepository())
        // The toolbar and adapter are set up first so that results delivered to showMembers find
        // them ready.
        presenter.loadMembers(conversationId)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString(CONVERSATION_ID_ARGUMENT, conversationId)
        savedInstanceState.putBoolean(IS_SECRET_CONVERSATION_ARGS_KEY, isSecretConversation)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.stop()
    }

    override fun showMembers(groupMembers: List<ChatUser>) {
        hideLoading()
        // Example: three members give the title "Group Members (3)".
        toolbar.title = "Group Members (${groupMembers.size})"
        adapter.members = groupMembers
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.INVISIBLE
    }

    override fun onSendMessage(groupMember: ChatUser) {
        presenter.openMemberProfile(groupMember)
    }

    override fun onViewProfile(groupMember: ChatUser) {
        presenter.openContactInfo(groupMember)
    }

    override fun onAudioCall(groupMember: ChatUser) {
        presenter.openConversation(groupMember)
    }

    override fun onVideoCall(groupMember: ChatUser) {
        presenter.openUserProfile(groupMember)
    }

    override fun onMemberTapped(groupMember: ChatUser) {
        // A tap forwards the member together with this screen's conversation id to the presenter's
        // removeMember.
        presenter.removeMember(groupMember, conversationId)
    }

    override fun showError(errorMessage: String) {
        hideLoading()
        val snackbar = Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_SHORT)
        snackbar.setAction("OK", NoOpClickListener)
        snackbar.show()
    }

    override fun showMessage(conversationId: String) {
        KeyboardUtils.hideKeyboard(this)
        startActivity(ChatWindowActivity.getChatWindowIntentFor(this, false, conversationId))
    }

    override fun showTitle(conversationId: String) {
        startActivity(SettingsActivity.createIntent(this, conversationId, true))
    }

    override fun showSubtitle(conversationId: String) {
        KeyboardUtils.hideKeyboard(this)
        val intent = ChatWindowActivity.getChatWindowIntentFor(this, false, conversationId)
        // Same intent as showMessage, plus the Boolean extra "startVideoCall".
        intent.putExtra("startVideoCall", true)
        startActivity(intent)
    }

    override fun showWarning(conversationId: String) {
        KeyboardUtils.hideKeyboard(this)
        val intent = ChatWindowActivity.getChatWindowIntentFor(this, false, conversationId)
        // Same intent as showMessage, plus the Boolean extra "startAudioCall".
        intent.putExtra("startAudioCall", true)
        startActivity(intent)
    }

    private fun readArguments(bundle: Bundle) {
        // Missing keys leave an empty conversation id and a non-secret conversation.
        conversationId = bundle.getString(CONVERSATION_ID_ARGUMENT, "")
        isSecretConversation = bundle.getBoolean(IS_SECRET_CONVERSATION_ARGS_KEY, false)

    }

    private fun setupRecyclerView() {
        adapter = GroupMembersAdapter(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener(BackClickListener5(this))
        // Secret conversations also get the dark primary colour on the toolbar, matching the dark
        // theme chosen in onCreate.
        if (isSecretConversation) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_theme_primary))
        }
    }

    companion object {
        private const val CONVERSATION_ID_ARGUMENT = "conversationId"
        private const val IS_SECRET_CONVERSATION_ARGS_KEY = "isSecretConversation"

        /**
         * Stores the extras under the same keys that readArguments and onSaveInstanceState use.
         */
        fun createIntent(context: Context, conversationId: String, isSecretConversation: Boolean): Intent {
            val intent = Intent(context, GroupMembersActivity::class.java)
            intent.putExtra(CONVERSATION_ID_ARGUMENT, conversationId)
            intent.putExtra(IS_SECRET_CONVERSATION_ARGS_KEY, isSecretConversation)
            return intent
        }
    }

}
