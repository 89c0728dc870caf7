/*
 * Shows one page of search results for a query, with SearchPresenter doing the loading and calling
 * back through ChatView2 and ContactPickerView. onCreate reads the page, query, total and cursor
 * from the launching intent, builds the toolbar and adapter, and then asks the presenter for that
 * page. Presenter callbacks append items, toggle the loading and no-results views, open settings,
 * conversations or message results, and report cursor changes. A non-empty cursor loads the next
 * page into this screen; an empty one starts another instance of the activity.
 */
package com.jalviria.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.chat.options.SettingsActivity
import com.jalviria.ui.conversation.ChatWindowActivity
import com.jalviria.ui.search.searchMessages.searchMessagesResult.SearchMessagesResultActivity
import org.apache.commons.lang3.StringEscapeUtils
import unnamed.AcceptRequestCallback
import unnamed.BaseActivity
import unnamed.ChatApplication
import unnamed.ChatView2
import unnamed.ContactPickerView
import unnamed.SearchPresenter
import unnamed.SearchRepositoryImpl
import unnamed.SearchResult
import unnamed.SearchResultAdapter2
import unnamed.StringUtils2
import unnamed.ToastUtils
import unnamed.ViewIds2

class ShowMoreResultsActivity : BaseActivity(), ChatView2, ContactPickerView {

    private lateinit var presenter: SearchPresenter
    /**
     * Page number from the "more_result" extra; it is 0 when the extra is absent.
     */
    private var moreResult: Int = 0
    private var total: Int = 0
    private var query: String = ""
    /**
     * Cursor passed to loadSearchPage; it defaults to an empty string when the extra is missing.
     */
    private var nextCursor: String = ""
    internal lateinit var searchAllAdapter: SearchResultAdapter2

    fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds2.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The query is formatted and then HTML-unescaped, so entities such as &amp; show as their
        // characters. onCreate must set query before calling this.
        findViewById<Toolbar>(ViewIds2.toolbar).title = StringEscapeUtils.unescapeHtml4("Results for  " + StringUtils2.formatQuery(query))
    }

    fun setupRecyclerView() {
        searchAllAdapter = SearchResultAdapter2(this, this)
        findViewById<RecyclerView>(ViewIds2.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds2.recyclerView).adapter = searchAllAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_more_results)
        moreResult = intent.getIntExtra("more_result", 0)
        query = intent.getStringExtra("query") ?: ""
        total = intent.getIntExtra("total", 0)
        nextCursor = intent.getStringExtra("") ?: ""
        setupToolbar()
        setupRecyclerView()
        // Created after setupRecyclerView because callbacks such as showItems use
        // searchAllAdapter, which must already exist when loadSearchPage runs.
        presenter = SearchPresenter(this, SearchRepositoryImpl())
        presenter.loadSearchPage(query, moreResult, nextCursor)
    }

    override fun showItems(foundedResults: List<SearchResult>) {
        // Pages are appended, never replaced, so results build up as further pages load.
        searchAllAdapter.appendResults(foundedResults)
    }

    override fun showContent() {
        searchAllAdapter.removeLoadMoreFooter()
    }

    override fun showError(message: String) {
        ToastUtils.showToast(message, 0)
    }

    override fun hideNoResults() {
        findViewById<TextView>(ViewIds2.noResultText).visibility = View.GONE
    }

    override fun showMessage(conversationId: String) {
        val intent = SearchMessagesResultActivity.createIntent(this, conversationId, query)
        startActivity(intent)
    }

    override fun showNoResults() {
        findViewById<TextView>(ViewIds2.noResultText).visibility = View.VISIBLE
    }

    override fun onCursorChanged(page: Int, nextCursor: String) {
        // For example, a page 2 callback with a non-empty cursor loads more rows here; with an
        // empty cursor it opens a new screen with more_result 2, the same query and total, and
        // that empty cursor.
        if (!nextCursor.isEmpty())
            presenter.loadSearchPage(query, page, nextCursor)
        else
            startActivity(createIntent(this, page, query, total, nextCursor))
    }

    override fun onConnectRequested(page: Int) {
        // The row is marked as sent before the request goes out, and the same page value is passed
        // to AcceptRequestCallback.
        searchAllAdapter.markRequestSent(page)
        presenter.acceptContactRequest(page, AcceptRequestCallback(this, page))
        val app = ChatApplication.getInstance() as JalviRiaApplication
        app.trackEvent("addpeople_contactlist_connect")
    }

    override fun openUserSettings(userId: String) {
        val intent = SettingsActivity.createIntent(this, userId, false)
        startActivity(intent)
    }

    override fun openConversation(id: String, isSecret: Boolean) {
        val intent = ChatWindowActivity.createIntent(this, true, id, isSecret)
        startActivity(intent)
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.GONE
    }

    override fun showLoading() {
        findViewById<ProgressBar>(ViewIds2.progressBar).visibility = View.VISIBLE
    }

    override fun onSearchResultSelected2(searchResult: SearchResult) {
        presenter.onSearchResultSelected(searchResult)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Home triggers onBackPressed, but the method still falls through and returns whatever the
        // superclass returns.
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * The extra keys must match the ones onCreate reads, or the new screen falls back to its
         * defaults of 0 and empty strings.
         */
        fun createIntent(context: Context, moreResult: Int, query: String, total: Int, nextCursor: String): Intent {
            val intent = Intent(context, ShowMoreResultsActivity::class.java)
            intent.putExtra("more_result", moreResult)
            intent.putExtra("query", query)
            intent.putExtra("total", total)
            intent.putExtra("", nextCursor)
            return intent
        }
    }
}
