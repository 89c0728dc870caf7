/*
 * Shows a Google account's calendar events in a RecyclerView with swipe-to-refresh, and lets the
 * user pick an account or a room resource as the event source. refreshEvents is the single gate
 * before loading: it checks Play Services, then the selected account, then the network, then the
 * stored source, and only then calls fetchEvents. fetchEvents loads on an IO thread and delivers
 * to the main thread. Account selection goes through a permission request (1003) and an account
 * picker (1000), and their results come back through onRequestPermissionsResult and
 * onActivityResult. The adapter and mCredential are created in onViewCreated, so every method that
 * reads them must run after it.
 */
package com.jalviria.calendar

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.common.ConnectionResult
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.client.util.ExponentialBackOff
import com.google.api.services.admin.directory.Directory
import com.google.api.services.admin.directory.DirectoryScopes
import com.google.api.services.admin.directory.model.CalendarResource
import com.google.api.services.calendar.CalendarScopes
import com.google.api.services.calendar.model.Event
import com.jalviria.R
import java.util.concurrent.TimeUnit
import unnamed.BaseFragment
import unnamed.CalendarBackClickListener
import unnamed.CalendarContainerClick
import unnamed.CalendarDismissListener
import unnamed.CalendarEventsConsumer
import unnamed.CalendarEventsLoader
import unnamed.CalendarLinkListener
import unnamed.CalendarMenuClickListener
import unnamed.CalendarRefreshListener
import unnamed.AccountPickerClickListener
import unnamed.AuthErrorConsumer
import unnamed.GSuiteStateUpdater
import unnamed.HideMessageAction
import unnamed.BaseActivity as HostActivity
import io.reactivex.schedulers.Schedulers as IoScheduler
import io.reactivex.android.schedulers.AndroidSchedulers as UiSchedulers
import androidx.core.content.ContextCompat as ColorCompat
import unnamed.CalendarResourceAcceptor
import unnamed.ConnectionChecker
import unnamed.PrintStackTraceConsumer4
import androidx.core.app.ActivityCompat as PermissionChecker
import com.google.android.gms.common.GoogleApiAvailability as PlayServicesChecker
import unnamed.ResourceItemClickListener
import unnamed.RoomsErrorConsumer
import unnamed.RoomsMapper
import unnamed.SessionPreferences
import io.reactivex.Single as RxSingle

/**
 * Fragment whose account state is shared between mCredential.selectedAccountName and
 * SessionPreferences, and whose UI is the calendar_view layout.
 */
class CalendarFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated; onResume, onPause and setAdapterListener throw if they run before
     * that.
     */
    internal lateinit var adapter: CalendarEventAdapter
    /**
     * Handed to the adapter once, when it is created; setting it later does not reach an existing
     * adapter.
     */
    internal var adapterListener: CalendarEventAdapter.OnEventClickListener? = null
    /**
     * showRoomPicker maps this list, so it must be assigned before the picker is opened.
     */
    lateinit var roomsItems : List<CalendarResource>
    /**
     * Built in onViewCreated; its selectedAccountName being null is what sends refreshEvents into
     * account selection.
     */
    internal lateinit var mCredential: GoogleAccountCredential

    /**
     * Read once when the fragment object is constructed; while it is null, refreshEvents only
     * stops the spinner and never fetches.
     */
    internal var accountName: String? = SessionPreferences.getMeetingEventSource()

    /**
     * Each level maps to one background colour in showMessage.
     */
    enum class MessageLevel { INFO, WARNING, ERROR }

    /**
     * Silent restore: it never opens the picker or asks for permission, so with no permission or
     * no saved name it does nothing at all.
     */
    private fun useSavedAccount() {
        val context = context

        if (context != null && ColorCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            val accountName = SessionPreferences.getGSuiteAccountName()

            if (accountName != null) {
                mCredential.selectedAccountName = accountName
                refreshEvents()
            }
        }
    }

    /**
     * With permission it restores any saved name and refreshes, and then still launches the picker
     * so the user can switch accounts; without permission it asks for GET_ACCOUNTS, and a grant
     * calls this method again.
     */
    internal fun chooseAccount() {
        val context = context

        if (context != null && ColorCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            val accountName = SessionPreferences.getGSuiteAccountName()

            if (accountName != null) {
                mCredential.selectedAccountName = accountName
                refreshEvents()
            }

            // 1000: account picker request
            startActivityForResult(
                mCredential.newChooseAccountIntent(),
                1000
            )
        } else {
            // The nullable cast skips the request when detached, but throws if the host is a
            // different Activity type.
            val activity = activity as HostActivity?

            // 1003: GET_ACCOUNTS permission request
            activity?.let { PermissionChecker.requestPermissions(it, arrayOf(Manifest.permission.GET_ACCOUNTS), 1003) }
        }
    }

    /**
     * Opens a dialog listing each room's resourceName; both listeners receive the dialog so they
     * can act on it. With no context, no dialog is built or shown.
     */
    fun showRoomPicker(){
        val context = context
        val calendar = context?.let { Dialog(it) }

        calendar?.setTitle("Get calendar events from:")

        calendar?.setContentView(R.layout.choose_events_source_dialog)

        calendar?.findViewById<TextView>(R.id.personal_email)?.setOnClickListener(CalendarDismissListener(this, calendar))

        // Keeps the roomsItems order, so a list position is also the index into roomsItems.
        val calInfo = roomsItems.map { each -> each.resourceName }.toTypedArray()

        val calAdapter = context?.let { ArrayAdapter(it, android.R.layout.simple_list_item_1, calInfo) }

        calendar?.findViewById<ListView>(R.id.room_list)?.adapter = calAdapter

        calendar?.findViewById<ListView>(R.id.room_list)?.onItemClickListener = ResourceItemClickListener(this, calendar)

        calendar?.show()
    }

    /**
     * Clears the credential, the stored preferences, the header state and the listed events
     * together, so no events from the previous account remain on screen.
     */
    internal fun resetAccount() {
        mCredential.selectedAccountName = null
        SessionPreferences.removeGSuiteAccountAndMeetingSource()
        refreshView()
        var recyclerView = view?.findViewById<RecyclerView>(R.id.event_recycler_view)
        var adapter = recyclerView?.adapter as? CalendarEventAdapter
        adapter?.clearEvents()
    }


    /**
     * Shows a dialog only for user-resolvable codes; for any other failure nothing is shown.
     */
    private fun requestPlayServices() {
        val instance = PlayServicesChecker.getInstance()
        val connectionStatusCode = instance.isGooglePlayServicesAvailable(context)

        if (instance.isUserResolvableError(connectionStatusCode)) {
            showPlayServicesError(connectionStatusCode)
        }
    }

    /**
     * Switches the spinner on, then runs CalendarEventsLoader with the credential on an IO thread;
     * the events or an auth error are handled on the main thread.
     */
    private fun fetchEvents() {
        // Enable swipe refresh layout and show its progress indicator
        val view = view
        if (view != null) {
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_events).isEnabled = true
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_events).isRefreshing =
                true
        }

        // subscribeOn moves the loader's network call off the main thread, and observeOn returns
        // the result to the UI.
        RxSingle.just(mCredential)
            .subscribeOn(IoScheduler.io())
            .map(CalendarEventsLoader(this))
            .observeOn(UiSchedulers.mainThread())
            .subscribe(
                CalendarEventsConsumer(this),
                AuthErrorConsumer(this)
            )

    }

    /**
     * Order matters: a null account is handled before the network check, so the account prompt
     * appears even offline. Passing true (as onViewCreated does) restores the saved account
     * silently instead of opening the picker at startup.
     */
    internal fun refreshEvents( accountWasForgottenBySystem: Boolean = false ) {
        if (!isPlayServicesAvailable()) {
            requestPlayServices()
        } else if (mCredential.selectedAccountName == null) {
            if (accountWasForgottenBySystem) {
                useSavedAccount()
            } else {
                chooseAccount()
            }
        } else if (!isNetworkConnected()) {
            // Stops a running spinner, because no load is started in this branch.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_events)?.isRefreshing = false
            showMessage(
                "No network connection available",
                MessageLevel.WARNING
            )
        } else if (accountName != null) {
            fetchEvents()
        } else {
            // Stored source is null: nothing is fetched, so the spinner is stopped.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_events)?.isRefreshing = false
        }
    }

    /**
     * Builds a Directory client with the same credential. In local mode its root URL is the
     * ConnectionChecker server property plus "google/".
     */
    internal fun fetchRooms() {
        val transport = AndroidHttp.newCompatibleTransport()
        val jsonFactory = JacksonFactory.getDefaultInstance()

        val service = Directory.Builder(transport, jsonFactory, mCredential)
            .setApplicationName("Google Directory API")
            .apply { if (ConnectionChecker.isLocal()) setRootUrl(System.getProperty(ConnectionChecker.SERVER_PROPERTY) + "google/") }
            .build()

        // There is no observeOn, so CalendarResourceAcceptor and RoomsErrorConsumer run on the IO
        // thread.
        RxSingle.just(mCredential)
            .subscribeOn(IoScheduler.io())
            .map(RoomsMapper(this, service))
            .subscribe(
                CalendarResourceAcceptor,
                RoomsErrorConsumer(this)
            )
    }

    /**
     * Inside view?.apply, this is the fragment's View, which CalendarContainerClick receives along
     * with the fragment. With no view, no listeners are set.
     */
    private fun setupClickListeners(){
        view?.apply {
            findViewById<ImageView>(R.id.ivClose).setOnClickListener(
                CalendarBackClickListener(this@CalendarFragment)
            )
            findViewById<ConstraintLayout>(R.id.calendar_container).setOnClickListener(
                AccountPickerClickListener(this@CalendarFragment)
            )
            findViewById<ImageView>(R.id.gsuite_settings).setOnClickListener(
                CalendarMenuClickListener(this@CalendarFragment)
            )
            findViewById<ConstraintLayout>(R.id.noEventsContainer).setOnClickListener(
                CalendarContainerClick(this, this@CalendarFragment)
            )
        }
    }

    /**
     * Posts GSuiteStateUpdater to the UI thread; it is skipped while the fragment is detached.
     */
    private fun refreshView() {
        activity?.let{
            it.runOnUiThread(
                GSuiteStateUpdater(this)
            )
        }
    }

    /**
     * Wraps the listener in CalendarLinkListener and sets it on the current adapter only; the
     * adapterListener field is left unchanged.
     */
    fun setAdapterListener(listener: CalendarEventAdapter.OnEventClickListener) {
        adapter.setListener(CalendarLinkListener(this, listener))
    }

    private fun isNetworkConnected(): Boolean {
        // With no activity, the cast of null to a non-null ConnectivityManager throws, so this
        // requires an attached fragment.
        val connectivityManager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    private fun isPlayServicesAvailable(): Boolean {
        val connectionStatusCode = PlayServicesChecker.getInstance().isGooglePlayServicesAvailable(context)
        // Only SUCCESS counts; every other status code, including resolvable ones, means
        // unavailable.
        return connectionStatusCode == ConnectionResult.SUCCESS
    }

    internal fun showPlayServicesError(connectionStatusCode: Int) {
        val checker = PlayServicesChecker.getInstance()
        // 1002: Google Play Services request
        val dialog = checker.getErrorDialog(activity, connectionStatusCode, 1002)

        dialog.show()
    }

    /**
     * Shows the text in tvInfoMessage and runs HideMessageAction on the main thread two seconds
     * later. Every call starts its own timer, and view!! requires the view to exist.
     */
    internal fun showMessage(message: String, level: MessageLevel) {

        val bgColor = when(level){
            MessageLevel.INFO -> Color.GRAY
            MessageLevel.WARNING -> Color.parseColor("#ffa500")
            MessageLevel.ERROR -> Color.RED
        }

        val tvInfo = view!!.findViewById<TextView>(R.id.tvInfoMessage)
        tvInfo.text = message
        tvInfo.setBackgroundColor(bgColor)
        tvInfo.visibility = View.VISIBLE

        RxSingle.timer(2, TimeUnit.SECONDS)
            .observeOn(UiSchedulers.mainThread())
            .subscribe(
                HideMessageAction(this),
                PrintStackTraceConsumer4
            )
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        return inflater.inflate(R.layout.calendar_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as HostActivity?

        val emptyList = arrayListOf<Event>()

        // Starts empty, so the list is blank until CalendarEventsConsumer supplies events.
        adapter = CalendarEventAdapter(activity, emptyList, adapterListener)

        view.findViewById<RecyclerView>(R.id.event_recycler_view).adapter = adapter

        val layoutManager = LinearLayoutManager(context)

        view.findViewById<RecyclerView>(R.id.event_recycler_view).layoutManager = layoutManager

        // Must be created before refreshEvents below, which reads selectedAccountName. The scopes
        // cover both the Calendar and Directory calls.
        mCredential = GoogleAccountCredential.usingOAuth2(context, CALENDAR_SCOPES)
            .setBackOff(ExponentialBackOff())

        refreshEvents( true )
        refreshView()

        setupClickListeners()

        view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_events).setOnRefreshListener(
            CalendarRefreshListener(this)
        )
    }

    /**
     * Request codes: 1000 is the account picker, 1002 is the Play Services dialog, 1001 is
     * authorization.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            // account picker
            1000 -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {

                    // Resetting first wipes the old account, including its stored meeting source,
                    // before the new name is stored.
                    resetAccount()

                    val accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)

                    if (accountName != null) {
                        SessionPreferences.setGSuiteAccountName(accountName)
                        mCredential.selectedAccountName = accountName
                        // A new account loads rooms and updates the header here; events are not
                        // refreshed in this branch.
                        fetchRooms()
                        refreshView()
                    }
                } else {
                    // Picker cancelled or returned no data: stop a spinner possibly left running
                    // by a swipe.
                    view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh_events)?.isRefreshing = false
                }
            }
            // Google Play Services
            1002 -> {
                // Anything other than OK counts as failure, so the message is shown and events are
                // not retried.
                if (resultCode != Activity.RESULT_OK) {
                    showMessage(
                        "This app requires Google Play Services. Please install Google Play Services on your device and relaunch this app.",
                        MessageLevel.ERROR
                    )
                } else {
                    refreshEvents()
                }
            }
            // authorization
            1001 -> {
                // Only RESULT_OK retries; a refused authorization leaves the view as it is.
                if (resultCode == Activity.RESULT_OK) {
                    refreshView()
                    refreshEvents()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only index 0 is checked because request 1003 asks for a single permission.
        if (requestCode == 1003 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            chooseAccount()
        }
    }

    override fun onResume(){
        super.onResume()
        // Paired with unregisterTimeReceiver in onPause, so the receiver is registered only while
        // the fragment is resumed.
        adapter.registerTimeReceiver()
    }

    override fun onPause(){
        super.onPause()
        adapter.unregisterTimeReceiver()
    }

    override fun onDestroyView() {
        // Only delegates to the superclass.
        super.onDestroyView()
    }

    companion object {

        /**
         * Read-only and full calendar scopes plus the directory calendar-resource scope, so one
         * credential serves fetchEvents and fetchRooms.
         */
        private val CALENDAR_SCOPES = listOf(
            CalendarScopes.CALENDAR_READONLY,
            CalendarScopes.CALENDAR,
            DirectoryScopes.ADMIN_DIRECTORY_RESOURCE_CALENDAR
        )
    }
}
