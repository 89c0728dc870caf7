/*
 * Lists the links shared in one conversation and filters them with the search box. loadUrls
 * observes the stored ConversationUrlRealmModel rows for the conversation, mapping and delivering
 * them on the main thread, and also fetches links by getting a messenger token and passing it to a
 * UrlsLoader along with a starting time. saveLinks writes fetched Link items into that store.
 * filterUrls matches query text against urlList and swaps the adapter items or shows a no-results
 * message. insertMonthHeaders adds a header row before each new month in a list. All subscriptions
 * are released in onDestroy.
 */
package com.jalviria.ui.chat.options.search.urls

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.chat_implementation.models.messages.Link
import com.elrelix.models.ConversationUrlRealmModel
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_urls_filter.*
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import unnamed.ChatRealmRepository
import unnamed.ConversationBaseActivity
import unnamed.ConversationUrlAdapter
import unnamed.MessengerTokenManager
import unnamed.SearchQueries
import unnamed.UrlsFilterCallback
import unnamed.UrlsFilterConsumer
import unnamed.UrlsFilterErrorHandler
import unnamed.UrlsFilterErrorHandler2
import unnamed.UrlsFilterFunction
import unnamed.UrlsFilterMapper
import unnamed.UrlsLoader
import unnamed.UrlsScrollListener

class UrlsFilterActivity : ConversationBaseActivity() {
    /**
     * filterUrls reads this list; while it is still empty, any query shows the no-results message.
     */
    var urlList: List<ConversationUrlRealmModel> = mutableListOf()
    var adapter: ConversationUrlAdapter? = null
    private val disposables = CompositeDisposable()
    private var urlsObserver: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (secure) setTheme(R.style.AppTheme_Dark)
        setContentView(R.layout.activity_urls_filter)
        setupToolbar()
        setupRecyclerView()
        setupSearch()
        // The current time is passed to loadUrls as dateCreated, which goes to UrlsLoader.
        val start = System.currentTimeMillis()
        loadUrls(start)
    }

    private fun setupRecyclerView() {
        adapter = ConversationUrlAdapter()
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(UrlsScrollListener(this, layoutManager))
    }

    internal fun filterUrls(queryText: String) {
        val filteredList = mutableListOf<ConversationUrlRealmModel>()
        urlList.forEach {
            // This is a case-insensitive substring test, so an empty query matches every link;
            // each item's link must be non-null, or the !! throws.
            if (it.link?.toLowerCase()?.contains(queryText.toLowerCase())!!) {
                filteredList.add(it)
            }
        }
        if (filteredList.isEmpty()) {
            // The adapter keeps its previous items and the list is only hidden.
            showNoResults()
        } else {
            adapter?.items = filteredList
            showResults()
        }
    }

    private fun setupSearch() {
        val searchViewObservable = SearchQueries.observeQueries(searchView)
        val searchTermSubscription = searchViewObservable
            .observeOn(AndroidSchedulers.mainThread())
            .share()

        searchTermSubscription
            .subscribe(UrlsFilterFunction(this)::invoke, Throwable::printStackTrace)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // An empty title leaves the toolbar to the search view and up arrow.
        title = ""
        if (secure) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_theme_primary))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun saveLinks(results: List<Link>) {
        val conversationUrls = mutableListOf<ConversationUrlRealmModel>()
        results.forEach {
            conversationUrls.add(ConversationUrlRealmModel.mapFrom(it, conversationId))
        }
        // An empty result skips the repository write.
        if (conversationUrls.isNotEmpty()) ChatRealmRepository.saveConversationUrls(conversationUrls)
    }

    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    fun showNoResults() {
        recyclerView.visibility = View.GONE
        resultsNotFoundMessage.visibility = View.VISIBLE
    }

    fun showResults() {
        recyclerView.visibility = View.VISIBLE
        resultsNotFoundMessage.visibility = View.GONE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun onDestroy() {
        // Both subscription holders are released before the activity is torn down.
        urlsObserver?.dispose()
        disposables.clear()
        super.onDestroy()
    }

    fun loadUrls(dateCreated: Long) {
        // Repeated calls drop the previous store observer so only one stays active.
        urlsObserver?.dispose()
        urlsObserver = ChatRealmRepository
                .observeConversationUrls(conversationId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(UrlsFilterMapper(this))
                .subscribe(UrlsFilterConsumer(this), UrlsFilterErrorHandler(this))

        // Each call adds one more token fetch to the composite; all are cleared together in
        // onDestroy.
        disposables.add(MessengerTokenManager.getToken()
                .flatMap(UrlsLoader(this, dateCreated))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UrlsFilterCallback(this), UrlsFilterErrorHandler2(this)))
    }

    fun insertMonthHeaders(list: List<ConversationUrlRealmModel>): List<ConversationUrlRealmModel> {
        val newList = mutableListOf<ConversationUrlRealmModel>()
        // The header key is the full month name plus year, e.g. "March, 2024", and it uses the
        // device's default locale.
        val formatter = SimpleDateFormat("MMMM, yyyy")
        // Starting empty means the first item always gets a header.
        var previousHeader = ""

        list.forEach {
            val formattedCreatedTime = formatter.format(Date(it.dateCreated!!))
            when {
                // Trace with months A, A, B: header A, item, item, header B, item. Same-month
                // items must be adjacent in the input, or that month gets a second header.
                previousHeader == formattedCreatedTime -> {
                    newList.add(it)
                }
                previousHeader != formattedCreatedTime.toString() -> {
                    // One header item per month, placed before the month's first link
                    if (!newList.contains(it)) {
                        val realmLink = ConversationUrlRealmModel().apply {
                            // The header's id comes from the Long timestamp's hash, so two headers
                            // built from equal timestamps share an id.
                            id = it.dateCreated.hashCode().toString()
                            isHeader = true
                            dateCreated = it.dateCreated
                        }
                        newList.add(realmLink)
                    }
                    newList.add(it)
                    previousHeader = formattedCreatedTime
                }
            }
        }
        // toList returns a read-only copy of the built list.
        return newList.toList()
    }

}
