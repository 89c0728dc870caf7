/*
 * Builds the combined search screen: it hosts a SearchAllFragment, lists recent searches and up to
 * 20 of the most recently active conversations, and turns SearchView text into normalized queries
 * for SearchQueryConsumer. The recent lists are rebuilt from ChatRealmRepository on every resume,
 * after the query pipeline has been wired once in onCreate. Query text is debounced, passed
 * through three mappers in a fixed order, stripped of empty and repeated values, and only then
 * consumed. Tapping a conversation comes back through ConversationCallback and opens
 * ChatWindowActivity, unless the conversation is secret and end-to-end encryption is off.
 */
package com.jalviria.ui.search

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.conversation.Conversation
import java.util.concurrent.TimeUnit
import unnamed.BaseActivity
import unnamed.ChatRealmRepository
import io.reactivex.disposables.CompositeDisposable
import unnamed.ConversationCallback
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import unnamed.GroupConversationAdapter
import unnamed.KeyboardUtils
import unnamed.NonEmptyStringPredicate
import unnamed.PlusSuffixMapper
import unnamed.QuestionMarkStripper
import unnamed.RecentSearchAdapter
import unnamed.RecentSearchesEvent
import unnamed.SearchAllFragment
import unnamed.SearchQueries
import unnamed.SearchQueryConsumer
import unnamed.SearchTextHandler2
import unnamed.SessionPreferences
import io.realm.Sort as SortOrder
import unnamed.ToastUtils
import unnamed.ViewIds2
import io.reactivex.android.schedulers.AndroidSchedulers

class NewSearchActivity : BaseActivity(), ConversationCallback {

    /**
     * Holds the query subscription. It is disposed in onDestroy so that debounced text cannot
     * reach a destroyed activity; after dispose, a CompositeDisposable disposes anything added to
     * it at once.
     */
    private val disposableContainer = CompositeDisposable()
    /**
     * Created once per activity instance and attached to searchAllFragmentHolder in setupSearch,
     * which onCreate calls.
     */
    val searchAllFragment = SearchAllFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_search)
        setupSearch()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposableContainer.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a chat shows up-to-date recent searches and
        // conversation order.
        loadRecentItems()
    }

    private fun loadRecentItems() {
        // recent searches
        val recentSearch = ChatRealmRepository.getRecentSearches()
        if (recentSearch.isNotEmpty()) {
            val recent = RecentSearchAdapter(this)
            recent.setModels(recentSearch)
            val rvRecentSearches = findViewById<RecyclerView>(ViewIds2.rvRecentSearches)
            rvRecentSearches.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rvRecentSearches.adapter = recent
            findViewById<TextView>(ViewIds2.tvRecentSearches).visibility = View.VISIBLE
            rvRecentSearches.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds2.tvRecentSearches).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds2.rvRecentSearches).visibility = View.GONE
            // The event is posted only when the list is empty; nothing is posted when recent
            // searches exist.
            EventBus.getDefault().post(RecentSearchesEvent(false))
        }
        // The activity is passed both as the context and as the callback, so taps on rows end up
        // in onConversationSelected.
        val convAdapter = GroupConversationAdapter(this, this)
        convAdapter.setRecentMode(true)
        findViewById<RecyclerView>(ViewIds2.rvRecentConversations).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds2.rvRecentConversations).adapter = convAdapter
        val result = ChatRealmRepository.getRealm().where(Conversation::class.java)
        // Newest lastActivity.time comes first, so the slice below keeps the most recent
        // conversations.
        result.sort("lastActivity.time", SortOrder.DESCENDING);
        val conversations = result.findAll()
        // at most the 20 most recent conversations are shown
        val recentConversations: MutableList<Conversation> = mutableListOf()
        // For example, 35 results copy indices 0 to 19, and 12 results copy all 12; an empty
        // result leaves the adapter with an empty list.
        if (conversations.size > 20) {
            recentConversations.addAll(conversations.subList(0, 20))
        } else {
            recentConversations.addAll(conversations)
        }
        convAdapter.setConversations(recentConversations)
    }

    private fun setupSearch() {
        val ft = supportFragmentManager
                .beginTransaction()
        ft.replace(R.id.searchAllFragmentHolder, searchAllFragment)
        ft.commit()
        val etSearch = findViewById<SearchView>(ViewIds2.etSearch)

        // Text must rest for 400 ms before it passes. It then goes through PlusSuffixMapper,
        // QuestionMarkStripper and SearchTextHandler2 in that order, and empty strings are
        // dropped. distinctUntilChanged compares the mapped values, so a query that only returns
        // to the same normalized text is not consumed twice in a row.
        val searchEditTextObs = SearchQueries.observeQueries(etSearch)
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(PlusSuffixMapper)
                .map(QuestionMarkStripper())
                .map(SearchTextHandler2(this))
                .filter(NonEmptyStringPredicate)
                .distinctUntilChanged()
        // Errors are only printed. By Rx rules an error also ends the stream, so later typing is
        // no longer observed.
        val subscription = searchEditTextObs
                .subscribe(SearchQueryConsumer(this),
                        Consumer(Throwable::printStackTrace))
        disposableContainer.add(subscription)
    }

    override fun onConversationSelected(groupConversation: Conversation) {
        // A secret conversation with encryption disabled shows a toast and returns before the
        // keyboard is hidden or any navigation happens.
        if (groupConversation.isSecret && !SessionPreferences.isEndToEndEncryptionEnabled()) {
            ToastUtils.showToast("You haven't enabled End-to-end encryption in the Settings.", 1)
            return
        }
        KeyboardUtils.hideKeyboard(this)
        val rcIntent = ChatWindowActivity.createIntent(this, true, groupConversation.id, groupConversation.isSecret)
        startActivity(rcIntent)
    }
}
