package com.jalviria.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.CallControlListener
import unnamed.ContactItem
import unnamed.InviteOrConnectFragment
import unnamed.InviteOrConnectPageListener
import unnamed.MessengerTokenManager
import unnamed.ServiceFactory
import unnamed.ToastUtils

/**
 * Invite or connect the phone's contacts: each contact with an e-mail address is looked up among
 * the users. Page 0 lists those who have an account ("Connect": connection requests), page 1 those
 * who don't ("Invite": invitations by e-mail), each an InviteOrConnectFragment, which takes its
 * list from the application. A page in selection mode enables the send item, which sends the
 * page's selected contacts.
 */
class InviteOrConnectActivity : SendSelectedActivity(), CallControlListener {

    private val disposables = CompositeDisposable()
    private var selectingPage: InviteOrConnectFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_or_connect)
        setSupportActionBar(findViewById<Toolbar>(R.id.inviteOrConnectToolbar))
        supportActionBar?.setTitle(R.string.invite_or_connect_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The pages keep their lists in their saved state.
        if (savedInstanceState != null) {
            showPages()
            return
        }
        disposables.add(RxPermissions(this).request(Manifest.permission.READ_CONTACTS)
            .observeOn(Schedulers.io())
            .map { granted -> if (granted) lookUp(readPhoneContacts()) else emptyList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ contacts ->
                val app = application as JalviRiaApplication
                app.contactsWithSolAccountTemp = contacts.filter { it.hasSolaborateAccount }
                app.contactsWithOutSolAccountTemp = contacts.filter { !it.hasSolaborateAccount }
                showPages()
            }, {
                ToastUtils.show("Could not load your contacts. Please try again.", 0)
                finish()
            }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /** Name and e-mail address of each e-mail entry of the phone book. */
    private fun readPhoneContacts(): List<Array<String>> {
        val found = ArrayList<Array<String>>()
        contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Email.ADDRESS),
            null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val email = cursor.getString(1) ?: continue
                found.add(arrayOf(cursor.getString(0) ?: email, email))
            }
        }
        return found
    }

    /** Each contact as a row: a user with that e-mail address (already connected ones count as sent), or an invitee. */
    private fun lookUp(phoneContacts: List<Array<String>>): List<ContactItem> {
        MessengerTokenManager.getToken().blockingFirst()
        return phoneContacts.map { (name, email) ->
            val user = ServiceFactory.getApiService().searchUser(email).blockingFirst().body()
                ?.usersResult?.firstOrNull { email.equals(it.email, ignoreCase = true) }
            ContactItem().apply {
                this.name = user?.name ?: name
                this.email = email
                this.photo = user?.picture
                this.userId = user?.userId ?: 0
                this.hasSolaborateAccount = user != null
                this.requestSent = user?.isConnection ?: false
            }
        }
    }

    private fun showPages() {
        val pages = listOf(InviteOrConnectFragment.newInstance(true), InviteOrConnectFragment.newInstance(false))
        val titles = listOf(getString(R.string.connect), getString(R.string.invite_or_connect_invite))
        val pager = findViewById<ViewPager>(R.id.inviteOrConnectPager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getCount(): Int = pages.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.inviteOrConnectTabs).setupWithViewPager(pager)
        pager.addOnPageChangeListener(InviteOrConnectPageListener(this))
    }

    /** The page that went into selection mode. */
    override fun onEvent(event: InviteOrConnectFragment) {
        selectingPage = event
    }

    /** Whether the selecting page has anything selected: the send item follows it. */
    override fun onMuted(isMuted: Boolean) {
        sendEnabled = isMuted
    }

    override fun sendSelected() {
        selectingPage?.refreshAdapter()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context?): Intent = Intent(context, InviteOrConnectActivity::class.java)
    }
}
