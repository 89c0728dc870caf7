/*
 * Lets the user find a contact to chat with. It first shows every local ContactModel sorted by
 * fullName, then swaps in remote results as the user types. Typed text is debounced, filtered and
 * switch-mapped through SearchQueryMapper2, which shows progress and delivers results to
 * SearchResultsConsumer2. Picking a result opens the stored conversation for that contact if one
 * exists; otherwise it fetches a token, asks ConversationFetcher2 for a conversation, and hands
 * the outcome to SearchResultConsumer2 on the main thread.
 */
package com.jalviria.ui.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.models.RecentSearchModel
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers as BackgroundSchedulers
import unnamed.BaseActivity
import unnamed.ChatRealmRepository as RealmHelper
import io.reactivex.disposables.CompositeDisposable
import unnamed.ConversationFetcher2
import unnamed.UserLookupMapper
import unnamed.ContactPickerView
import unnamed.KeyboardUtils
import unnamed.NonEmptyStringFilter
import unnamed.OpenChatErrorHandler
import unnamed.SearchErrorConsumer
import unnamed.SearchInviteClickListener
import unnamed.SearchQueries
import unnamed.SearchQueryFilter
import unnamed.SearchQueryMapper2
import unnamed.SearchResult
import unnamed.SearchResultAdapter2
import unnamed.SearchResultConsumer2
import unnamed.SearchResultsConsumer2
import unnamed.ProgressShowConsumer2
import io.realm.Sort as SortOrder
import unnamed.TokenManager
import unnamed.UsersResponseMapper
import unnamed.ViewIds2
import io.reactivex.android.schedulers.AndroidSchedulers

class SearchActivity : BaseActivity(), ContactPickerView {
    /**
     * Assigned in onCreate before setupSearch and loadContacts, both of which use it.
     */
    internal lateinit var searchAdapter: SearchResultAdapter2
    private val disposableContainer = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchAdapter = SearchResultAdapter2(this, this)

        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(ViewIds2.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = searchAdapter

        setupSearch()
        loadContacts()
        findViewById<Button>(ViewIds2.btnAddPeople).setOnClickListener(SearchInviteClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the current subscriptions but leaves the container usable, unlike
        // dispose.
        disposableContainer.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, getIntent would keep returning the intent that first launched the
        // activity.
        setIntent(intent)
    }

    internal fun loadContacts() {
        val realmQuery = RealmHelper.getRealm()
                .where(ContactModel::class.java)
        realmQuery.sort("fullName", SortOrder.ASCENDING)
        val contacts = realmQuery.findAll().toList()
        // The Realm results are copied into a plain list in ascending fullName order before being
        // converted for the adapter.
        searchAdapter.setResults(toSearchResults(contacts), true)
    }

    private fun toSearchResults(contacts: List<ContactModel>): ArrayList<SearchResult> {
        val searchResults: ArrayList<SearchResult> = ArrayList()
        // Keeps the input order; an empty contact list gives an empty result list.
        contacts.forEach { searchResults.add(SearchResult.Companion.createFromObj(it)) }
        return searchResults
    }

    private fun setupSearch() {
        val etSearch: SearchView = findViewById(ViewIds2.etSearch)
        etSearch.setQueryHint("Search by name, email or phone number")
        etSearch.isFocusableInTouchMode = true
        etSearch.isFocusable = true
        // search_plate is the internal container of the AppCompat SearchView; clearing its
        // background removes the default underline plate.
        val searchPlate: View = etSearch.findViewById(R.id.search_plate)
        searchPlate.setBackground(null)
        // Debouncing runs on the main-thread scheduler, and text must rest for 400 ms. Empty
        // values are filtered out before the progress consumer runs, so clearing the field neither
        // shows progress nor starts a search. switchMap disposes the previous search when a new
        // query arrives, so an older response cannot overwrite results for newer text. Results and
        // errors are delivered on the main thread.
        val subscription = SearchQueries.observeQueries(etSearch)
                .debounce(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(BackgroundSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(SearchQueryFilter(this))
                .filter(NonEmptyStringFilter)
                .doOnNext(ProgressShowConsumer2<Any>(this))
                .subscribeOn(BackgroundSchedulers.io())
                .switchMap(SearchQueryMapper2(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchResultsConsumer2(this),
                        SearchErrorConsumer(this))
        disposableContainer.add(subscription)
    }

    /**
     * Nothing runs until something subscribes. Once subscribed, the token is fetched on the io
     * scheduler, passed to UserLookupMapper with the query, converted from the single-value result
     * to an Observable, and mapped by UsersResponseMapper.
     */
    internal fun searchUsers(query: String) = TokenManager.getToken()
            .subscribeOn(BackgroundSchedulers.io())
            .flatMap(UserLookupMapper(query))
            .toObservable()
            .map(UsersResponseMapper)

    override fun onSearchResultSelected2(searchResult: SearchResult) {
        KeyboardUtils.hideKeyboard(this)

        // The local lookup is keyed by the result's userId; a match is saved as a recent search
        // and opened without any network call.
        val conversationRealm: ConversationDetails? = RealmHelper.getConversationDetailsByContactId(searchResult.userId)
        if (null != conversationRealm) {
            RealmHelper.saveRecentSearch(RecentSearchModel.mapFrom(conversationRealm))
            val intent = ChatWindowActivity.createIntent(this, true, conversationRealm.id)
            startActivity(intent)
        } else {
            // With no stored conversation, a fresh token feeds ConversationFetcher2 on the io
            // scheduler, and the result or error is handled on the main thread.
            TokenManager.getToken().toObservable()
                    .subscribeOn(BackgroundSchedulers.io())
                    .flatMap(ConversationFetcher2(searchResult))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SearchResultConsumer2(this),
                            OpenChatErrorHandler)
        }
    }
}
