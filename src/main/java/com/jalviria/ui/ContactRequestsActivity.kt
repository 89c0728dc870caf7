/*
 * Shows pending contact requests in a RecyclerView and lets each row be opened, accepted or
 * removed. onCreate sets up the adapter and a scroll listener, then loads page 1; later pages come
 * in through requestPage. Every repository call runs on the io scheduler, delivers its result on
 * the main thread and is held in one CompositeDisposable, which onDestroy clears. The activity
 * owns the requests list and gives the adapter a fresh copy after each change.
 */
package com.jalviria.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.RequestContact
import com.jalviria.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.jalviria.ui.conversation.ChatWindowActivity
import unnamed.BaseActivity
import unnamed.ChatRealmRepository
import unnamed.ContactRequestAdapter
import unnamed.ContactRequestsCallback
import unnamed.ContactRequestsRepository
import unnamed.ContactRequestsRepositoryImpl
import unnamed.RequestContactCallback

/**
 * All pending contact requests, loaded page by page, with accept and remove on each row.
 */
class ContactRequestsActivity : BaseActivity(), RequestContactCallback {

    private val repository: ContactRequestsRepository = ContactRequestsRepositoryImpl()
    private val disposables = CompositeDisposable()
    private val requests = ArrayList<RequestContact>()
    private lateinit var adapter: ContactRequestAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_requests)
        setSupportActionBar(findViewById<Toolbar>(R.id.contactRequestsToolbar))
        supportActionBar?.setTitle(R.string.contact_requests_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = ContactRequestAdapter(this, this)
        val list = findViewById<RecyclerView>(R.id.contactRequestsList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(ContactRequestsCallback(this, false))
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        disposables.add(repository.fetchRequestContacts(page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Page 1 replaces what is listed and later pages append. With 40 rows shown,
                    // reloading page 1 with 20 results leaves 20 rows, while page 3 with 20
                    // results makes 60.
                    if (page == 1) requests.clear()
                    requests.addAll(it)
                    // The adapter gets a new ArrayList each time, so later edits to requests do
                    // not reach it until the next setContactRequests call.
                    adapter.setContactRequests(ArrayList(requests))
                }, { }))
    }

    // ContactRequestAdapter reports a tap on the row through onAccept, its accept button through
    // onDecline and its remove button through onRemove.
    override fun onAccept(contact: RequestContact) {
        // If no stored conversation exists for the contact's userId, the tap does nothing.
        val details = ChatRealmRepository.getConversationDetailsByContactId(contact.userId) ?: return
        startActivity(ChatWindowActivity.createIntent(this, false, details.id))
    }

    override fun onDecline(contact: RequestContact) {
        // The row leaves the list only in the completion callback. An error is swallowed and the
        // row stays.
        disposables.add(repository.acceptRequest(contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { }, { dropRequest(contact) }))
    }

    override fun onRemove(contact: RequestContact) {
        disposables.add(repository.rejectRequest(contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { }, {
                    // The local record is removed only after the server call completes; after an
                    // error both the record and the row remain.
                    repository.removeRequest(contact)
                    dropRequest(contact)
                }))
    }

    private fun dropRequest(contact: RequestContact) {
        // remove takes out the first element equal to contact, or nothing if none matches.
        requests.remove(contact)
        adapter.setContactRequests(ArrayList(requests))
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // clear disposes every pending call, so no callback reaches the adapter or the list after
        // the activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        fun createIntent(context: Context?): Intent = Intent(context, ContactRequestsActivity::class.java)

        /** Loads the given page of requests into the activity's list (used by its scroll listener). */
        @JvmStatic
        fun requestPage(activity: ContactRequestsActivity, page: Int) = activity.loadPage(page)
    }
}
