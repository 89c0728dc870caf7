/*
 * Runs a message search inside one conversation, switching between a filter-choice fragment, a
 * results fragment and a no-results message that share one content container. Typed queries from
 * the search view pass through an Rx chain whose mapper, handler and consumer are each built with
 * this activity. The companion functions expose the conversation id, the current results listener
 * and the three display states to code that holds such a reference. Arguments and both fragment
 * references survive recreation through onSaveInstanceState, and tapping a result opens the chat
 * window at that message.
 */
package com.jalviria.ui.chat.options.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.Message
import kotlinx.android.synthetic.main.activity_conversation_search.*
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.BaseActivity
import unnamed.ConversationSearchFragment
import unnamed.FilterChoiceFragment
import unnamed.KeyboardUtils
import unnamed.SearchMessagesMapper
import unnamed.SearchQueries
import unnamed.SearchResultAdapter
import unnamed.SearchResultsConsumer3
import unnamed.SearchResultsHandler
import unnamed.StackTraceLogger

class ConversationSearchActivity : BaseActivity(), SearchResultAdapter.SearchResultListener {

    /**
     * Receives search results; once onCreate has run it holds the search fragment, whether freshly
     * created or restored.
     */
    private var currentFragment: SearchResultsListener? = null

    private var searchFragment: ConversationSearchFragment? = null
    private var filterFragment: FilterChoiceFragment? = null

    private var conversationId: String = ""
    private var isGroup: Boolean = false
    private var isSecret: Boolean = false

    interface SearchResultsListener {
        fun onSearchResults(searchQuery: String, searchResults: List<Message>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first launch the intent extras are read, and if there are none the defaults stay; on
        // recreation the values saved in onSaveInstanceState are used instead.
        if (savedInstanceState == null) {
            intent.extras?.let { readArguments(it) }
        } else {
            readArguments(savedInstanceState)
        }
        // This check runs after super.onCreate, once the arguments have been read.
        if (isSecret) {
            setTheme(R.style.AppTheme_Dark)
        }
        setContentView(R.layout.activity_conversation_search)
        setupToolbar()
        setupSearchView()
        if (savedInstanceState == null) {
            setupFragments()
        } else {
            // The keys must match those passed to putFragment in onSaveInstanceState, and the
            // casts expect both fragments to have been saved.
            searchFragment = supportFragmentManager.getFragment(savedInstanceState, "conversationSearch") as ConversationSearchFragment
            filterFragment = supportFragmentManager.getFragment(savedInstanceState, "filterChoice") as FilterChoiceFragment
            currentFragment = searchFragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Arguments are saved under the same keys readArguments reads, so a recreated activity
        // restores the same conversation.
        outState?.putBoolean("isGroup", isGroup)
        outState?.putString("conversationId", conversationId)
        outState?.putBoolean("isSecret", isSecret)
        // Each fragment reference is stored only when it exists, so that onCreate can look it up
        // again rather than create new fragments.
        if (outState != null && searchFragment != null) {
            supportFragmentManager.putFragment(outState, "conversationSearch", searchFragment!!)
        }
        if (outState != null && filterFragment != null) {
            supportFragmentManager.putFragment(outState, "filterChoice", filterFragment!!)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            // The up arrow acts as back; the item is still passed to super and its result
            // returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onMessageClick(message: Message) {
        KeyboardUtils.hideKeyboard(this)
        // Opens the chat window at the tapped message, passing its id and secure flag along with
        // this conversation id.
        startActivity(ChatWindowActivity.getChatWindowIntentFor(this,
                false,
                conversationId,
                message.id, message.isSecure))
    }

    private fun readArguments(bundle: Bundle) {
        isGroup = bundle.getBoolean("isGroup", false)
        conversationId = bundle.getString("conversationId", "")
        isSecret = bundle.getBoolean("isSecret", false)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (isSecret) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.color_dark_theme_primary))
        }
    }

    @SuppressLint("CheckResult")
    private fun setupSearchView() {
        // Subscription happens on an io thread, while both mapping steps and the consumer run on
        // the main thread, and errors go to StackTraceLogger. The returned subscription is not
        // kept, which is why CheckResult is suppressed above.
        SearchQueries
                .observeQueries(searchView)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(SearchMessagesMapper(this))
                .map(SearchResultsHandler(this))
                .subscribe(SearchResultsConsumer3(this), StackTraceLogger)
    }

    private fun setupFragments() {
        // Both fragments go into the same container with the search fragment hidden, so the filter
        // choices show first while results are routed to the hidden search fragment.
        resultsNotFoundMessage.visibility = View.GONE
        filterFragment = FilterChoiceFragment.newInstance(isGroup,conversationId,isSecret)
        searchFragment = ConversationSearchFragment.newInstance(conversationId)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.content, filterFragment!!)
        transaction.add(R.id.content, searchFragment!!)
        transaction.hide(searchFragment!!)
        transaction.commit()
        currentFragment = searchFragment
    }

    private fun showFilterFragmentOnly() {
        resultsNotFoundMessage.visibility = View.GONE
        // Each of the three display helpers sets the no-results message and skips the transaction
        // while either fragment is missing. This one shows only the filter, the next shows only
        // the results, and showNoResultsFragment hides both behind the message.
        if (searchFragment != null && filterFragment != null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.hide(searchFragment!!)
            transaction.show(filterFragment!!)
            transaction.commit()
        }
    }

    private fun showSearchFragmentOnly() {
        resultsNotFoundMessage.visibility = View.GONE
        if (searchFragment != null && filterFragment != null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.show(searchFragment!!)
            transaction.hide(filterFragment!!)
            transaction.commit()
        }
    }

    private fun showNoResultsFragment() {
        resultsNotFoundMessage.visibility = View.VISIBLE
        if (searchFragment != null && filterFragment != null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.hide(searchFragment!!)
            transaction.hide(filterFragment!!)
            transaction.commit()
        }
    }

    companion object {

        @JvmStatic
        fun getConversationId(view : ConversationSearchActivity) = view.conversationId

        fun getCurrentFragment(view : ConversationSearchActivity) = view.currentFragment

        fun showFilterFragment(view : ConversationSearchActivity)
                = view.showFilterFragmentOnly()

        fun showSearchFragment(view : ConversationSearchActivity)
                = view.showSearchFragmentOnly()

        fun showNoResults(view : ConversationSearchActivity)
                = view.showNoResultsFragment()


    }

}
