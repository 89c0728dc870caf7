/*
 * Shows a grid of feature tiles for one device, picked by the helloDeviceId argument, while
 * section_number picks which presenter load fills it. The presenter reports back through the
 * ContactListView methods. Most of them act on the cached helloModel by opening a screen, starting
 * a call or posting an EventBus event, then log an analytics name. EventBus updates for the same
 * device id refresh helloModel and the adapter. The remote and camera-tilt modes first ask for
 * location permission, then go through openConnectionMode. The shared locationCheckPending flag
 * lets onResume pick up Wi-Fi setup again after the user returns.
 */
package unnamed

import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalviria.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jalviria.adapters.RemoteConnectionsAdapter
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.InviteNetworkActivity
import com.jalviria.ui.main.hello.alexa.AlexaSplashScreenActivity
import com.jalviria.ui.main.hello.alexa.AlexaThingsToTryActivity
import com.jalviria.ui.main.hello.linkedDevices.ConnectHelloDevicesActivity
import com.jalviria.ui.main.hello.otherOptions.DeviceLogsActivity
import com.jalviria.ui.main.hello.otherOptions.EditHelloActivity
import com.jalviria.ui.main.hello.register.WifiSelectionActivity
import kotlinx.android.synthetic.main.fragment_hello_2_features.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HelloFeaturesFragment : BaseFragment(), ResultCallback2, ContactListView {

    private var sectionNumber: Int = 0
    private var helloDeviceId: Int = 0
    private lateinit var application: JalviRiaApplication
    private lateinit var presenter: HelloFeaturesPresenter
    private lateinit var helloModel: HelloModel2
    private lateinit var featuresAdapter: HelloFeatureAdapter
    /**
     * Last mode given to requestLocationPermission; onResume passes it to openWifiSetup when a
     * location check is pending.
     */
    private var connectionMode: Int = ControlMode.REMOTE.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hello_2_features, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = HelloFeaturesPresenter(this, HelloMenuProvider())
        // The fallback of 1 applies only when arguments is null; Bundle.getInt returns 0 for a
        // missing key, so a bundle without it gives device 0 and section 0.
        helloDeviceId = arguments?.getInt("helloDeviceId") ?: 1
        sectionNumber = arguments?.getInt("section_number") ?: 1
        // Must be loaded before setupFeatureGrid, which builds the adapter from helloModel.
        helloModel = SessionPreferences.getHelloDevice(helloDeviceId)
        setupFeatureGrid()
        // Runs after setupFeatureGrid because presenter results call featuresAdapter.setFeatures,
        // and featuresAdapter is lateinit.
        presentSection()
    }

    private fun presentSection() {
        // 0 calls presenter.removeHello and 1 calls loadFeatures. Any other value, e.g. 2, calls
        // loadDetails only when DeviceConnectionChecker reports the device connected; otherwise no
        // load runs.
        when (sectionNumber) {
            0 -> presentFirstSection()
            1 -> presentSecondSection()
            else -> {
                if (DeviceConnectionChecker.isDeviceConnected(helloModel)) {
                    presentThirdSection()
                }
            }
        }
    }

    private fun presentFirstSection() {
        presenter.removeHello(helloModel)
    }

    private fun presentSecondSection() {
        presenter.loadFeatures(helloModel)
    }

    private fun presentThirdSection() {
        presenter.loadDetails(helloModel)
    }

    private fun setupFeatureGrid() {
        // The !! throws NullPointerException when no activity is attached.
        val adapter = activity?.let { HelloFeatureAdapter(it, this, helloModel) }!!
        featuresAdapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = featuresAdapter
        // GRID_SPAN_COUNT makes four columns.
        recyclerView.layoutManager = GridLayoutManager(activity, GRID_SPAN_COUNT)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HelloUpdatedEvent) {
        // Events for other devices are ignored. Replacing helloModel means later online checks and
        // Gson extras use the updated device.
        if (event.model.id == helloDeviceId) {
            helloModel = event.model
            featuresAdapter.updateHelloModel(event.model)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeviceOnlineEvent) {
        if (event.helloDeviceId == helloDeviceId) {
            // DeviceOnlineEvent and DeviceOfflineEvent only toggle the adapter's live-streaming
            // state to true or false.
            featuresAdapter.onLiveStreamingChanged(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeviceOfflineEvent) {
        if (event.helloDeviceId == helloDeviceId) {
            featuresAdapter.onLiveStreamingChanged(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StreamStateEvent) {
        if (event.helloDeviceId == helloDeviceId) {
            // The stream start or stop flag is forwarded to the adapter as motion-detection state.
            featuresAdapter.onMotionDetectionChanged(event.isStarted)
        }
    }

    override fun onResult(item: FeatureItem) {
        // Clicks reported through ResultCallback2 go to the presenter unchanged.
        presenter.dispatchFeatureClick(item)
    }

    override fun onStart() {
        super.onStart()
        // onCreate has already registered, and EventBus throws if the same subscriber registers
        // twice, so only register after an earlier onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Registration happens in onCreate and again in onStart, so after onStop no more events arrive
     * until the fragment is started again.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Disposed with the view rather than the fragment, since onViewCreated creates a new
        // presenter each time.
        presenter.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the application instance is not a JalviRiaApplication.
        application = ChatApplication.getInstance() as JalviRiaApplication
        EventBus.getDefault().register(this)
    }

    override fun showLoading() {
        val intent = Intent(activity, DeviceLogsActivity::class.java).apply {
            // Each target screen reads the device id under its own key (deviceId, hello_id_key,
            // arg_hello_id), so these keys must stay as they are.
            putExtra("deviceId", helloModel.id)
        }

        activity?.startActivity(intent)

        application.logEvent("hello_activitylog")
    }

    override fun hideLoading() {
        val intent = Intent(activity, ConnectHelloDevicesActivity::class.java).apply {
            putExtra("hello_id_key", helloModel.id)
        }
        activity?.startActivity(intent)

        application.logEvent("hello_linkedhellos")
    }

    override fun showEmptyState() {
        // Remote mode asks for location permission first and passes the opening of the remote
        // screen along as the callback.
        this.requestLocationPermission(ControlMode.REMOTE.id) { openConnectionMode(ControlMode.REMOTE.id) }
    }

    override fun showRetry() {
        ScreencastLauncher.launch(activity)

        application.logEvent("hello_screencasting")
    }

    override fun showConnecting() {
        LiveChat.open(activity)

        application.logEvent("hello_livesupport")
    }

    override fun showDisconnected() {
        // Offline gives a toast. Online but in a conference gives a busy toast and returns before
        // logging. Otherwise the live stream is toggled: if isLiveStreaming is true a stop event
        // is posted, else a start event, both carrying profileUserId.
        if (helloModel.isOnline) {
            if (SessionPreferences.isHelloInConference(helloModel.id)) {
                ToastUtils.showToast("Device seems to be busy at the moment.", Toast.LENGTH_SHORT)
                return
            } else {
                if (helloModel.isLiveStreaming) {
                    EventBus.getDefault().post(LiveStreamStopEvent(helloModel.id, application.profileUserId))
                } else {
                    EventBus.getDefault().post(LiveStreamStartEvent(helloModel.id, application.profileUserId))
                }
            }
        } else {
            ToastUtils.showToast(R.string.cannot_use_offline_device, Toast.LENGTH_SHORT)
        }

        // Reached in the offline branch too, so only the busy case goes unlogged.
        application.logEvent("hello_golive")
    }

    override fun showAddedContacts(listOfFeatures: List<FeatureItem>) {
        featuresAdapter.setFeatures(listOfFeatures)
    }

    override fun clearSelection() {
        // Game-pad mode skips the permission request, and openDeviceScreen only shows a toast for
        // it.
        openConnectionMode(ControlMode.GAME_PAD.id)
    }

    override fun showRemovedContacts(listOfFeatures: List<FeatureItem>) {
        featuresAdapter.setFeatures(listOfFeatures)
    }

    override fun showSearchHint() {
        val intent = Intent(activity, InviteNetworkActivity::class.java)
        activity?.startActivity(intent)

        application.logEvent("hello_invitepeople")
    }

    override fun showSearchResults() {
        CallLauncher.startCallOnDevice(helloModel, CallType.SecurityCam, activity)

        application.logEvent("hello_camerafeed")
    }

    override fun showContacts(listOfFeatures: List<FeatureItem>) {
        featuresAdapter.setFeatures(listOfFeatures)
    }

    override fun enableActions() {
        // Devices not yet recorded as set up go to the splash screen with alexaSetup false; set-up
        // ones go to the things-to-try screen with true. The model travels as Gson JSON in both
        // cases.
        if (!SessionPreferences.containsAlexaSetupHello(helloModel.id)) {
            val intent = Intent(activity, AlexaSplashScreenActivity::class.java).apply {
                putExtra("hellomodel", Gson().toJson(helloModel))
                putExtra("alexaSetup", false)
            }
            activity?.startActivity(intent)
        } else {
            val intent = Intent(activity, AlexaThingsToTryActivity::class.java).apply {
                putExtra("hellomodel", Gson().toJson(helloModel))
                putExtra("alexaSetup", true)
            }
            activity?.startActivity(intent)
        }

        application.logEvent("hello_amazonalexa")
    }

    override fun disableActions() {
        CallLauncher.startCallOnDevice(helloModel, CallType.Audio, activity)

        application.logEvent("hello_directhelloaudio")
    }

    override fun scrollToTop() {
        if (helloModel.isOnline) {
            // Toggles from the cached isMotionDetectionOn, which is only as fresh as the last
            // HelloUpdatedEvent. The analytics event is logged even when offline.
            if (helloModel.isMotionDetectionOn) {
                EventBus.getDefault().post(StopMotionDetectionEvent(helloModel.id))
            } else {
                EventBus.getDefault().post(StartMotionDetectionEvent(helloModel.id))
            }
        } else {
            Toast.makeText(ChatApplication.getInstance(), R.string.cannot_use_offline_device, Toast.LENGTH_SHORT).show()
        }

        application.logEvent("hello_motiondetection")
    }

    override fun refreshList() {

        val intent = Intent(activity, EditHelloActivity::class.java)
        intent.putExtra("arg_hello_id", helloModel.id)
        activity?.startActivity(intent)

        application.logEvent("hello_settings")

    }

    override fun showSelectAll() {

        val intent = Intent(activity, EditHelloActivity::class.java)
        intent.putExtra("arg_hello_id", helloModel.id)
        // Same settings screen as refreshList, but isSharedWith true marks the admins view.
        intent.putExtra("isSharedWith", true)
        activity?.startActivity(intent)

        application.logEvent("hello_admins")

    }

    override fun hideSelectAll() {
        CallLauncher.startCallOnDevice(helloModel, CallType.Video, activity)

        application.logEvent("hello_directhellovideo")
    }

    override fun showInviteDialog() {
        BrowserLauncher.openUrl(activity, "https://help.example/")

        application.logEvent("hello_helpcenter")
    }

    override fun hideInviteDialog() {
        // Camera tilt-and-zoom mode goes through the same permission-then-connect path as remote
        // mode.
        this.requestLocationPermission(ControlMode.CAMERA_TILT_AND_ZOOM.id) { openConnectionMode(ControlMode.CAMERA_TILT_AND_ZOOM.id) }
    }

    override fun finishView() {
        if (helloModel.isOnline) {
            // Only online devices can join the conference; offline ones get a toast, and the event
            // is logged either way.
            CallLauncher.joinConferenceOnDevice(activity, helloModel)
        } else {
            Toast.makeText(ChatApplication.getInstance(), R.string.cannot_use_offline_device, Toast.LENGTH_SHORT).show()
        }

        application.logEvent("hello_starthellocall")
    }

    fun openConnectionMode(modeId: Int) {
        // Cleared so a later onResume does not start Wi-Fi setup after a mode has already been
        // chosen.
        locationCheckPending = false
        // A live local discovery connection to this same device opens the screen at once. A
        // connection to a different device falls through to the active-device check.
        if (NsdDiscovery.getInstance().isConnected) {
            val connectedHelloId = NsdDiscovery.getInstance().helloId
            if (connectedHelloId == helloModel.id) {
                openDeviceScreen(modeId)
                return
            }
        }

        val activedDeviceId = ActiveDeviceTracker.getActiveDeviceId()
        // If the active device id matches, the screen opens directly; otherwise the user must pick
        // a connection. Example: discovery connected to device 7, model id 5, active id 5 opens
        // directly; active id 3 shows the dialog.
        if (activedDeviceId != helloModel.id) {
            val dialog = activity?.let { Dialog(it) }
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setContentView(R.layout.connection_mode_layout)

            val connectionModes = dialog?.findViewById<RecyclerView>(R.id.connection_modes_recycler)
            // The listener gets modeId and the dialog so the chosen connection can continue with
            // the same mode.
            val adapter = RemoteConnectionsAdapter(activity, DialogDismissListener2(this, modeId, dialog))
            // Two fixed options in this order: Wi-Fi, then Bluetooth.
            val connections = ArrayList<ConnectionOption>().apply {
                this.add(ConnectionOption("Connect via Wi Fi", "NOTE: You need to be connected to the same network on both phone and HELLO"))
                this.add(ConnectionOption("Connect via Bluetooth", "Make sure you are standing within 10 meters distance from the HELLO device"))
            }
            adapter.addConnections(connections)

            connectionModes?.adapter = adapter
            connectionModes?.layoutManager = LinearLayoutManager(activity)

            dialog?.setOnShowListener(DialogShowListener2(this, dialog))
            // The !! throws if the fragment has detached before the dialog is built.
            val contextThemeWrapper = activity!!
            val drawable = ContextCompat.getDrawable(contextThemeWrapper, R.drawable.horizontal_divider)
            var dividerItemDecoration: DividerItemDecoration? = null
            // The divider is added only when the drawable resolves.
            if (drawable != null) {
                dividerItemDecoration = DividerItemDecoration(drawable)
            }
            if (dividerItemDecoration != null) {
                connectionModes?.addItemDecoration(dividerItemDecoration)
            }
            connectionModes?.isNestedScrollingEnabled = false
            dialog?.show()

        } else {
            openDeviceScreen(modeId)
        }
    }

    fun openDeviceScreen(modeId: Int) {
        // Any modeId other than the three known ones does nothing.
        if (modeId == ControlMode.REMOTE.id) {
            val intent = Intent(activity, RemoteActivity::class.java).apply {
                putExtra("hellomodel", Gson().toJson(helloModel))
            }
            activity?.startActivity(intent)

        } else if (modeId == ControlMode.CAMERA_TILT_AND_ZOOM.id) {
            val intent = Intent(activity, CameraTiltActivity::class.java).apply {
                putExtra("hellomodel", Gson().toJson(helloModel))
            }
            activity?.startActivity(intent)

        } else if (modeId == ControlMode.GAME_PAD.id) {
            ToastUtils.showToast("Game Pad", Toast.LENGTH_SHORT)
        }
    }

    fun openWifiSetup(modeId: Int) {
        // The callback keeps this fragment and modeId so setup can carry on in the requested mode.
        WifiSelectionActivity.checkLocationEnabled(activity, WifiSelectionCallback(this, modeId))
    }

    internal fun requestLocationPermission(connectionMode: Int, callback: () -> Unit) {
        // Stored before the request so the mode survives a trip out of the app to turn location
        // on.
        this.connectionMode = connectionMode
        // With no activity attached nothing is requested and the callback never runs.
        activity?.let {
            RxPermissions(it)
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(StoragePermissionConsumer(this, connectionMode, callback), LocationPermissionDeniedHandler)
        }
    }

    fun openAppSettings() {
        // Opens this app's system details page, where a denied permission can be granted by hand.
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", context?.packageName, null)
        }
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // Continue with the Wi-Fi setup once location has been turned on
        if (locationCheckPending) {
            // The !! throws if the context is gone. The isAdded check then stops Wi-Fi setup from
            // starting for a detached fragment.
            val locationEnabled = context?.let { isLocationEnabled(it) }!!
            if (locationEnabled && isAdded) {
                openWifiSetup(connectionMode)
            }
        }
    }

    private fun isLocationEnabled(context: Context): Boolean {
        return LocationState.isEnabled(context)
    }

    companion object {

        private val GRID_SPAN_COUNT = 4
        /**
         * Lives in the companion, so one flag is shared by every instance of this fragment.
         */
        var locationCheckPending = false

        /**
         * Always writes both argument keys, so onViewCreated never needs its fallbacks for
         * fragments built here.
         */
        fun newInstance(sectionNumber: Int, helloDeviceId: Int): HelloFeaturesFragment {
            val fragment = HelloFeaturesFragment()
            val args = Bundle()
            args.putInt("section_number", sectionNumber)
            args.putInt("helloDeviceId", helloDeviceId)
            fragment.arguments = args
            return fragment
        }
    }


}
