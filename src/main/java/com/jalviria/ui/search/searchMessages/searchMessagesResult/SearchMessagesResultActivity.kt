/*
 * Shows the messages of one conversation that match a search keyword. Both values arrive as intent
 * extras built by createIntent. onCreate reads the extras, sets up the toolbar and list, then
 * creates the presenter with this activity as its view and starts the search. The overridden view
 * methods put progress, results, an empty state or an error on screen. onNewIntent reuses the same
 * instance for a new search. Tapping a result opens the chat window at that message.
 */
package com.jalviria.ui.search.searchMessages.searchMessagesResult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.Message
import kotlinx.android.synthetic.main.activity_search_messages_result.*
import unnamed.BaseActivity
import unnamed.ConversationView5
import unnamed.KeyboardUtils
import unnamed.MessageSearchRepository
import unnamed.MessageSearchPresenter
import unnamed.SearchResultAdapter

class SearchMessagesResultActivity : BaseActivity(), ConversationView5 {
    private lateinit var adapter: SearchResultAdapter

    /**
     * Stays empty when the extra is missing, and the search still runs with the empty value.
     */
    private var conversationId: String = ""
    private var searchKeyword: String = ""

    private lateinit var presenter: MessageSearchPresenter

    private fun loadArguments() {
        // getStringExtra returns null for a missing key, so the elvis fallback keeps both fields
        // non-null.
        conversationId = intent.getStringExtra(CONVERSATION_ID_ARGUMENT) ?: ""
        searchKeyword = intent.getStringExtra(SEARCH_KEYWORD_ARGUMENT) ?: ""
    }

    private fun setupRecyclerView() {
        adapter = SearchResultAdapter(this)

        // Tells RecyclerView that content changes never resize the list itself, so it can skip a
        // full re-layout on updates.
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // For the keyword hello the title reads ConversationResults for "hello". onNewIntent calls
        // this again, so the title follows the latest keyword.
        title = "ConversationResults for \"$searchKeyword\""
        toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * INVISIBLE keeps the bar's layout space, whereas GONE would collapse it.
     */
    override fun hideProgress() = with(progressBar) {
        visibility = View.INVISIBLE
    }

    override fun showError(errorMessage: String) {
        val snackbar = Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_SHORT)
        // The empty action only adds an OK button, and tapping it dismisses the snackbar.
        snackbar.setAction("OK") {}
        snackbar.show()
    }

    override fun showProgress() = with(progressBar) {
        visibility = View.VISIBLE
    }

    override fun showMessages(messages: List<Message>) {
        adapter.setSearchResults(searchKeyword, messages)
        // Hides the no-result text that an earlier empty search may have shown.
        noResultText.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_messages_result)
        // Must run before setupToolbar, because the title reads searchKeyword.
        loadArguments()
        setupToolbar()
        setupRecyclerView()

        // Created after setupRecyclerView so the adapter exists by the time results are shown.
        presenter = MessageSearchPresenter(this, MessageSearchRepository())
        presenter.searchMessages(conversationId, searchKeyword)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, the intent property would still return the first intent and
        // loadArguments would read the old extras.
        setIntent(intent)
        loadArguments()
        setupToolbar()
        // Reuses the presenter and adapter made in onCreate.
        presenter.searchMessages(conversationId, searchKeyword)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.stop()
    }

    override fun showNoResults() = with(noResultText) {
        visibility = View.VISIBLE
    }

    override fun onMessageClick(message: Message) {
        // Hides the soft keyboard before leaving for the chat screen.
        KeyboardUtils.hideKeyboard(this)

        startActivity(
            ChatWindowActivity.createIntent(
                this,
                true,
                conversationId,
                message.id,
                message.isSecure
            )
        )
    }

    companion object {
        /**
         * These keys are shared by createIntent and loadArguments, so both must change together.
         */
        private const val CONVERSATION_ID_ARGUMENT = "conversationId"
        private const val SEARCH_KEYWORD_ARGUMENT = "searchKeyword"

        /**
         * The flag brings an already running instance to the front instead of stacking a new one;
         * onNewIntent then reads the new extras and searches again.
         */
        fun createIntent(context: Context, conversationId: String, searchKeyword: String) = Intent(context, SearchMessagesResultActivity::class.java).apply {
            putExtra(CONVERSATION_ID_ARGUMENT, conversationId)
            putExtra(SEARCH_KEYWORD_ARGUMENT, searchKeyword)
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
    }
}
