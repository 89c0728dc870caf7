package com.jalviria.ui

import android.Manifest
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.SmsManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.ChatsLoadedCallback
import unnamed.ConnectionListener
import unnamed.ContactItem
import unnamed.ContactSelector
import unnamed.SMSInviteSearchListener
import unnamed.SelectAllClickListener
import unnamed.SelectAllClickListener4
import unnamed.ToastUtils

/**
 * Invite phone contacts by SMS. Written from its callers: the adapter ContactSelector (rows of
 * invite_with_sms_item; it takes this screen as its ConnectionListener and ChatsLoadedCallback),
 * SMSInviteSearchListener and the select-all listeners (SelectAllClickListener on the label,
 * SelectAllClickListener4 on the checkbox). Lists the phone book's numbers (ContactItem.email holds
 * the number, as the row shows it under chatNumber); a row's Invite, or the send item for the
 * selected rows, texts each one the invitation. No first-commit line starts this screen.
 */
class SMSInviteActivity : SendSelectedActivity(), ConnectionListener, ChatsLoadedCallback {

    lateinit var contactSelector: ContactSelector
    private val disposables = CompositeDisposable()

    fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_invite)
        setSupportActionBar(findViewById<Toolbar>(R.id.smsInviteToolbar))
        supportActionBar?.setTitle(R.string.sms_invite_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        contactSelector = ContactSelector(this)
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = contactSelector
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(SMSInviteSearchListener(this))
        findViewById<CheckBox>(R.id.selectAllCheckBox).setOnClickListener(SelectAllClickListener4(this))
        findViewById<TextView>(R.id.selectAllTextView).setOnClickListener(SelectAllClickListener(this))
        disposables.add(RxPermissions(this).request(Manifest.permission.READ_CONTACTS)
            .observeOn(Schedulers.io())
            .map { granted -> if (granted) readPhoneNumbers() else emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { contacts ->
                // The adapter shows one placeholder row when there is nobody to invite.
                contactSelector.addContacts(if (contacts.isEmpty()) listOf(ContactItem().apply { emptyItem = true }) else contacts)
            })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** Name and number of each phone entry of the phone book. */
    private fun readPhoneNumbers(): List<ContactItem> {
        val found = ArrayList<ContactItem>()
        contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val number = cursor.getString(1) ?: continue
                found.add(ContactItem().apply {
                    name = cursor.getString(0) ?: number
                    email = number
                })
            }
        }
        return found
    }

    /** The contacts ContactSelector marked as being sent: each is texted the invitation. */
    override fun onChatsLoaded(chats: List<ContactItem>) {
        disposables.add(RxPermissions(this).request(Manifest.permission.SEND_SMS).subscribe { granted ->
            for (contact in chats) {
                if (granted) {
                    SmsManager.getDefault().sendTextMessage(contact.email, null, getString(R.string.sms_invite_text), null, null)
                    contact.requestSent = true
                }
                contact.requestBeingSent = false
            }
            if (granted) onRequestsSent() else onInvitesFailed()
        })
    }

    /** A long press started selection mode: the select-all bar shows. */
    override fun onConnected() {
        findViewById<View>(R.id.selectAllContainer).visibility = View.VISIBLE
    }

    override fun onDisconnected() {
        findViewById<View>(R.id.selectAllContainer).visibility = View.GONE
        contactSelector.exitSelectionMode()
    }

    /** The selected count: the send item is enabled while it is above zero. */
    override fun onStateChanged(state: Int) {
        findViewById<TextView>(R.id.itemsSelectedTextView).text = "$state of ${contactSelector.sentCount} selected"
        findViewById<CheckBox>(R.id.selectAllCheckBox).isChecked = state > 0 && state == contactSelector.sentCount
        sendEnabled = state > 0
    }

    override fun onRequestsSent() = onDisconnected()

    override fun onSendRequestsFailed() = onDisconnected()

    override fun onInvitesFailed() {
        ToastUtils.show("The invitations could not be sent.", 0)
        onDisconnected()
    }

    override fun sendSelected() {
        contactSelector.sendSelectedInvites()
    }
}
