/*
 * Hosts a remote-control screen for the device described by the JSON model in the launching
 * intent. It connects either through NsdDiscovery over Wi‑Fi (connection mode 0) or through
 * ActiveDeviceTracker (mode 1). onCreate applies the theme, installs the panel fragment and calls
 * initializeServices, which loads the mode, the model and the message queue. onStart then
 * registers the receiver for that mode and resumes or starts connecting through connectByMode,
 * while ConnectionEvent and RefreshEvent from the EventBus are moved onto the UI thread. Status is
 * shown by showConnectionDialog in the single connectionStatusDialog. Outgoing messages pass
 * through enqueueMessage into a bounded queue that a worker thread drains.
 */
package com.jalviria.ui.main.hello.remoteControl

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.jalviria.R

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

import unnamed.BleMessage
import unnamed.NsdDiscovery
import unnamed.ActiveDeviceTracker
import unnamed.HelloFragment
import unnamed.CursorAwareEditText
import androidx.appcompat.app.ActionBarDrawerToggle
import org.greenrobot.eventbus.EventBus
import unnamed.VisibilityRunnable
import unnamed.VisibilityRunnable2
import unnamed.NetworkState
import unnamed.BluetoothReceiver
import unnamed.HelloModel2
import unnamed.RemoteKeyListener
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import unnamed.RemoteConnectionStatusRunnable
import unnamed.DelayedTaskRunnable
import unnamed.BaseActivity
import unnamed.RemoteDialogShowListener
import unnamed.RemoteCancelClickListener
import unnamed.DismissDialogRunnable
import unnamed.RemoteDisconnectClickListener
import unnamed.SyncRunnable
import unnamed.WifiSettingsClickListener2
import unnamed.RemoteDrawerToggle
import unnamed.RemoteActivityRunnable
import unnamed.RefreshEvent
import unnamed.ToastUtils
import unnamed.ThemeSwitchListener
import unnamed.SimpleModeListener
import unnamed.RemoteStateRunnable
import unnamed.DialogDismissListener5
import unnamed.ViewIds2
import unnamed.QueueEvent
import unnamed.ClearAndShowDialogClickListener
import unnamed.ConnectionEvent
import unnamed.RemoteTextWatcher
import unnamed.RemoteKeyListener2
import unnamed.RemoteDialogClickListener
import unnamed.LiveChat
import unnamed.NoOpDialogClickListener
import unnamed.RemoteWifiReceiver

/**
 * Implements OnNavigationItemSelectedListener so taps in the left drawer's menu reach
 * onNavigationItemSelected. The lateinit fields are set in onCreate and initializeServices and
 * must not be read before those have run.
 */
class RemoteActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    lateinit var vibe: Vibrator
    var connectionSubscription: Disposable? = null
    /**
     * Built in initializeServices over the same queue as messageQueue; enqueueMessage wraps it in
     * each new worker thread.
     */
    private var queueConsumer: QueueConsumer? = null
    /**
     * Non-null while a drain thread started by enqueueMessage counts as running; QueueConsumer
     * sets it back to null once the queue is empty, so the next enqueueMessage starts a fresh
     * thread.
     */
    var queueThread: Thread? = null
    var helloSession: ActiveDeviceTracker? = null
    /**
     * Created in initializeServices with capacity 100; enqueueMessage uses offer, so a message
     * arriving while 100 are pending is dropped instead of blocking the caller.
     */
    var messageQueue: BlockingQueue<BleMessage>? = null
    lateinit var toolbar: Toolbar
    lateinit var toggle: ActionBarDrawerToggle
    var pendingText = ""
    /**
     * This flag and isBluetoothReceiverRegistered let onStop unregister only the receiver onStart
     * actually registered; unregistering one that is not registered throws
     * IllegalArgumentException.
     */
    var isWifiReceiverRegistered: Boolean = false
    /**
     * Starts at -1, outside the states handled in onStart, so the first onStart falls to the else
     * branch and calls connectByMode directly.
     */
    var connectionState = -1
    /**
     * Read from the "connectionMode" preference, default 0. 0 takes the Wi‑Fi/NsdDiscovery path
     * and 1 the ActiveDeviceTracker path; any other value makes connectByMode do nothing.
     */
    var connectionMode = 0
    lateinit var helloModel: HelloModel2
    lateinit var sensorManager: SensorManager

    var gyroscope: Sensor? = null

    var isActive: Boolean = false

    var isBluetoothReceiverRegistered: Boolean = false
    val fragmentListener = RemoteKeyListener(this)
    val wifiReceiver = RemoteWifiReceiver(this)
    val bluetoothReceiver = BluetoothReceiver(this)

    lateinit var titleActionBar: TextView

    /**
     * runOnUiThread runs the runnable at once when already on the UI thread and posts it
     * otherwise, so the RefreshEvent handler can call this from whatever thread the bus delivers
     * on.
     */
    fun postRefresh() {
        runOnUiThread(RemoteConnectionStatusRunnable(this))
    }

    fun scheduleDelayedTask() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the UI thread; the runnable fires about 300 ms
        // later.
        Handler().postDelayed(DelayedTaskRunnable(this), 300)
    }

    /**
     * Needs setContentView to have run first, because it looks up the drawer and navigation views,
     * and needs setSupportActionBar first so supportActionBar is not null.
     */
    fun initializeServices() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        connectionMode = preferences.getInt("connectionMode", 0)
        vibe = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // enqueueMessage dereferences this queue with !!, so messages can only be queued after
        // this line has run.
        messageQueue = ArrayBlockingQueue(100)
        queueConsumer = QueueConsumer(messageQueue!!)
        val intent = intent
        val extras = intent.extras
        val json = extras?.getString("hellomodel", "")
        // The model's id and name drive connectByMode's device matching and the text in the status
        // dialog and title.
        helloModel = Gson().fromJson(json, HelloModel2::class.java)
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // getDefaultSensor returns null on devices without a gyroscope, hence the nullable field.
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        // The same toggle handles onConfigurationChanged and onOptionsItemSelected, so it has to
        // exist before either can be called.
        toggle = RemoteDrawerToggle(this, this, findViewById(ViewIds2.drawer_layout), R.string.common_open_on_phone, R.string.cannot_logout_while_calling)
        findViewById<DrawerLayout>(ViewIds2.drawer_layout).addDrawerListener(toggle)
        findViewById<NavigationView>(ViewIds2.left_drawer).setNavigationItemSelectedListener(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // Replaces the up arrow with a menu icon; taps on it reach the toggle first in
        // onOptionsItemSelected and open the drawer.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun setTitleText(value: String) {
        titleActionBar.text = value
    }

    fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 0)
        }
    }

    /**
     * onCreate calls this before super.onCreate and setContentView, because a theme set after the
     * views are inflated would not apply to them.
     */
    fun applyTheme() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (preferences.getBoolean("blacktheme", false))
            setTheme(R.style.DarkTheme)
        else
            setTheme(R.style.LightTheme)
    }

    /**
     * Builds the text-entry dialog and hands it, with its edit text, to the keyboard button's
     * listener. onCreateOptionsMenu calls this, so the button has no listener until the options
     * menu is first created, and each recreation builds a new dialog.
     */
    fun showKeyboardDialog() {
        val editText = CursorAwareEditText(this)
        editText.hint = "Text to send"
        val keyboardDialog = AlertDialog.Builder(this)
                .setCustomTitle(layoutInflater.inflate(R.layout.keyboard_layout_title, null, false))
                .setView(editText)
                .setPositiveButton("DONE", RemoteDialogClickListener(this))
                .setNegativeButton("Cancel", NoOpDialogClickListener)
                .create()
        keyboardDialog.setOnDismissListener(DialogDismissListener5(this, editText))
        findViewById<ImageButton>(ViewIds2.keyboardButton).setOnClickListener(
                ClearAndShowDialogClickListener(editText, keyboardDialog))
        editText.addTextChangedListener(RemoteTextWatcher(this, editText))
        editText.setOnKeyListener(RemoteKeyListener2(this, editText))
    }

    /**
     * For mode 1, if the tracker's active device id is 7 and this model's id is 9, the tracker is
     * disconnected and given the new model before connect; with equal ids it just connects. For
     * mode 0, discovery bound to another device is released before registering this model, and
     * without Wi‑Fi the system Wi‑Fi settings open with request code 0.
     */
    fun connectByMode(mode: Int) {
        if (mode == 1) {
            helloSession = ActiveDeviceTracker.getInstance(this, helloModel)
            if (ActiveDeviceTracker.getActiveDeviceId() != helloModel.id) {
                helloSession?.disconnect()
                helloSession?.setHelloModel(helloModel)
            }
            helloSession?.connect()
        } else if (mode == 0) {
            val networkState = NetworkState.getConnectivityStatus(this)
            if (networkState == NetworkState.TYPE_WIFI) {
                if (NsdDiscovery.getInstance().isConnected && NsdDiscovery.getInstance().helloId != helloModel.id)
                    NsdDiscovery.getInstance().release()
                NsdDiscovery.getInstance().setHelloModel(helloModel).register().start(applicationContext)
            } else {
                startActivityForResult(Intent("android.settings.WIFI_SETTINGS"), 0)
            }
        }
    }

    /**
     * Request code 3 reconnects with the stored mode on RESULT_OK, and otherwise toasts and
     * finishes. Code 0 is the return from the Wi‑Fi settings opened by connectByMode. Other codes
     * have no effect beyond super.
     */
    @TargetApi(21)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                connectByMode(connectionMode)
            } else {
                ToastUtils.showToast("Not connected", Toast.LENGTH_SHORT)
                finish()
            }
        } else if (requestCode != 0) {
            if (requestCode != remoteDefaultMode) {
            }
        } else {
            val mWifi: NetworkInfo = (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // Back from settings and on Wi‑Fi: show the "connecting" state, start discovery for
            // this model, and post RemoteActivityRunnable 5 s later. Still off Wi‑Fi, the screen
            // closes.
            if (mWifi.isConnected) {
                showConnectionDialog(0)
                NsdDiscovery.getInstance().setHelloModel(helloModel).register().start(applicationContext)
                Handler().postDelayed(RemoteActivityRunnable(this), 5000)
            } else {
                finish()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the drawer indicator in step with the new configuration.
        toggle.onConfigurationChanged(newConfig)
    }

    @TargetApi(21)
    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestLocationPermission()
        }
        toolbar = findViewById<View>(R.id.remote_toolbar) as Toolbar
        titleActionBar = toolbar.findViewById(R.id.toolbar_title)
        // Must come before initializeServices, whose supportActionBar calls are skipped while no
        // action bar is set.
        setSupportActionBar(toolbar)
        val fragment = HelloFragment()
        // The listener and the intent extras are attached before the fragment is committed, so the
        // panel has both from its first lifecycle call.
        fragment.panelListener = fragmentListener
        fragment.arguments = intent.extras
        // On recreation with a saved state this takes the restored fragment's place, so one panel
        // stays, with the listener set.
        supportFragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit()
        // Runs after setContentView and setSupportActionBar, which it depends on.
        initializeServices()
        findViewById<DrawerLayout>(ViewIds2.drawer_layout).closeDrawer(findViewById<NavigationView>(ViewIds2.left_drawer))
    }

    /**
     * The two switches are in the activity layout, not the menu, and are found with findViewById.
     * Their checked states are set before their listeners are attached here, so syncing them to
     * the stored preferences does not invoke ThemeSwitchListener or SimpleModeListener.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.remote_close_option, menu)
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val isSimpleMode = pref.getBoolean("simplemode", false)
        val darkThemeSwitch = findViewById<SwitchCompat>(ViewIds2.dark_theme_switch)
        darkThemeSwitch.isChecked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("blacktheme", false)
        val simpleModeSwitch = findViewById<SwitchCompat>(ViewIds2.simple_mode_switch)
        simpleModeSwitch.isChecked = isSimpleMode
        findViewById<SwitchCompat>(ViewIds2.dark_theme_switch).setOnCheckedChangeListener(ThemeSwitchListener(this))
        findViewById<SwitchCompat>(ViewIds2.simple_mode_switch).setOnCheckedChangeListener(SimpleModeListener(this))
        // With "simplemode" on, the play/pause, power and two call buttons become GONE and the
        // remote buttons are scaled to 1.2; with it off, all four are VISIBLE and the scale is 1.
        val visibility = if (isSimpleMode) View.GONE else View.VISIBLE
        findViewById<ImageButton>(ViewIds2.play_pause).visibility = visibility
        findViewById<ImageButton>(ViewIds2.btnPower).visibility = visibility
        findViewById<ImageButton>(ViewIds2.btnDeclineCall).visibility = visibility
        findViewById<ImageButton>(ViewIds2.btnAnswerCall).visibility = visibility
        if (isSimpleMode) {
            findViewById<RemoteButtonsView>(ViewIds2.remoteButtons).scaleX = 1.2f
            findViewById<RemoteButtonsView>(ViewIds2.remoteButtons).scaleY = 1.2f
        } else {
            findViewById<RemoteButtonsView>(ViewIds2.remoteButtons).scaleX = 1f
            findViewById<RemoteButtonsView>(ViewIds2.remoteButtons).scaleY = 1f
        }
        showKeyboardDialog()
        return true
    }

    /**
     * EventBus delivers on the posting thread by default, so the refresh is handed to postRefresh,
     * which moves it onto the UI thread.
     */
    @Subscribe
    fun onEvent(event: RefreshEvent) {
        postRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle is consulted first, so the home icon opens or closes the drawer instead of
        // being handled as a normal item.
        return if (toggle.onOptionsItemSelected(item)) {
            true
        } else if (item.itemId == R.id.close_remote) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registers for bus events and for the broadcast that matches the mode, then chooses by
     * connectionState. States 2 and 4 only show the dialog again, with no reconnect. States 0 and
     * 3 reconnect only when discovery is not connected or the tracker has no active device (-1).
     * Every other value, including 1 and the initial -1, calls connectByMode.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        if (connectionMode == 0) {
            val wifiFilter = IntentFilter("android.net.wifi.supplicant.CONNECTION_CHANGE")
            registerReceiver(wifiReceiver, wifiFilter)
            isWifiReceiverRegistered = true
        } else {
            val bluetoothFilter = IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
            registerReceiver(bluetoothReceiver, bluetoothFilter)
            isBluetoothReceiverRegistered = true
        }
        postRefresh()
        if (connectionState == 2 || connectionState == 4) {
            showConnectionDialog(connectionState)
        } else if (connectionState == 0 || connectionState == 3) {
            if (!NsdDiscovery.getInstance().isConnected || ActiveDeviceTracker.getActiveDeviceId() == -1) {
                showConnectionDialog(connectionState)
                connectByMode(connectionMode)
            }
        } else {
            connectByMode(connectionMode)
        }
    }

    /**
     * Undoes onStart's registrations and dismisses any showing status dialog; the next onStart
     * rebuilds it from connectionState.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        if (isWifiReceiverRegistered) {
            unregisterReceiver(wifiReceiver)
            isWifiReceiverRegistered = false
        }
        if (isBluetoothReceiverRegistered) {
            unregisterReceiver(bluetoothReceiver)
            isBluetoothReceiverRegistered = isBluetoothReceiverRegistered
        }
        if (connectionStatusDialog != null && connectionStatusDialog!!.isShowing) {
            connectionStatusDialog!!.dismiss()
        }
    }

    /**
     * Holds the one status dialog; each showConnectionDialog call either returns early or replaces
     * it with a new Dialog.
     */
    var connectionStatusDialog: Dialog? = null

    // States: 0 connecting, 1 connected, 2 connection failed, 3 reconnecting, 4 not on the same network
    fun showConnectionDialog(state: Int) {
        val dialogConnStatusView = layoutInflater.inflate(R.layout.connection_state_dialog, null, false)
        // When a dialog is already showing, state 3 leaves it untouched, and state 2 returns if
        // the failure text is already displayed, so repeated failure events do not rebuild it.
        // Every other case dismisses it and builds a new one.
        if (connectionStatusDialog != null && connectionStatusDialog!!.isShowing) {
            if (state == 3) {
                return
            }
            if (state == 2) {
                val isError = connectionStatusDialog!!.findViewById<TextView>(R.id.connectionTextView)
                        .text == "Unable to connect. Try Again"
                if (isError) {
                    return
                }
            }
            connectionStatusDialog!!.dismiss()
        }
        connectionStatusDialog = Dialog(this)
        connectionStatusDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so in the failure and connecting states it goes away only through its
        // buttons or a later state.
        connectionStatusDialog!!.setCancelable(false)
        connectionStatusDialog!!.setContentView(dialogConnStatusView)
        connectionStatusDialog!!.setOnShowListener(RemoteDialogShowListener(this))
        dialogConnStatusView.findViewById<Button>(ViewIds2.leftButton).setOnClickListener(RemoteCancelClickListener(this))
        dialogConnStatusView.findViewById<Button>(ViewIds2.leftButton).text = "CANCEL"
        // States 0 and 3 keep the progress bar and hide the right button and image. State 1 shows
        // success, disposes connectionSubscription, posts DismissDialogRunnable after 1.5 s, and
        // in mode 0 starts the discovery check thread. State 2 offers RETRY, and 4 offers
        // SETTINGS. Any other value shows the inflated layout with only CANCEL set.
        when (state) {
            0 -> {
                dialogConnStatusView.findViewById<TextView>(ViewIds2.connectionTextView)
                        .text = "Connecting to \n\"${helloModel.name}\""
                dialogConnStatusView.findViewById<Button>(ViewIds2.rightButton).visibility = View.GONE
                dialogConnStatusView.findViewById<ImageView>(ViewIds2.connection_state_image).visibility = View.GONE
            }
            3 -> {
                dialogConnStatusView.findViewById<TextView>(ViewIds2.connectionTextView)
                        .text = "Trying to reconnect"
                dialogConnStatusView.findViewById<Button>(ViewIds2.rightButton).visibility = View.GONE
                dialogConnStatusView.findViewById<ImageView>(ViewIds2.connection_state_image).visibility = View.GONE
                // Posted 5 s after entering the reconnecting state.
                Handler().postDelayed(SyncRunnable, 5000)
                setTitleText("Remote Control")
            }
            1 -> {
                dialogConnStatusView.findViewById<TextView>(ViewIds2.connectionTextView)
                        .text = "Connected to \n\"${helloModel.name}\""
                dialogConnStatusView.findViewById<Button>(ViewIds2.rightButton).visibility = View.GONE
                dialogConnStatusView.findViewById<Button>(ViewIds2.leftButton).visibility = View.GONE
                dialogConnStatusView.findViewById<ProgressBar>(ViewIds2.connectionProgressBar).visibility = View.GONE
                dialogConnStatusView.findViewById<ImageView>(ViewIds2.connection_state_image).setImageResource(R.drawable.connected_succesfully)
                setTitleText("Connected to: ${helloModel.name}")
                connectionStatusDialog!!.setCanceledOnTouchOutside(true)
                if (connectionSubscription != null) {
                    connectionSubscription!!.dispose()
                }
                Handler().postDelayed(DismissDialogRunnable(this), 1500)
                if (connectionMode == 0) {
                    NsdDiscovery.getInstance().startCheckThread()
                }
            }
            2 -> {
                dialogConnStatusView.findViewById<TextView>(ViewIds2.connectionTextView)
                        .text = "Unable to connect. Try Again"
                dialogConnStatusView.findViewById<Button>(ViewIds2.rightButton).text = "RETRY"
                dialogConnStatusView.findViewById<Button>(ViewIds2.rightButton).setOnClickListener(RemoteDisconnectClickListener(this))
                dialogConnStatusView.findViewById<ProgressBar>(ViewIds2.connectionProgressBar).visibility = View.GONE
                dialogConnStatusView.findViewById<ImageView>(ViewIds2.connection_state_image).setImageResource(R.drawable.unable_to_connect)
                setTitleText("Remote Control")
            }
            else -> if (state == 4) {
                dialogConnStatusView.findViewById<TextView>(ViewIds2.connectionTextView)
                        .text = "Unable to connect. Please make sure you are on the same network as HELLO"
                dialogConnStatusView.findViewById<Button>(ViewIds2.rightButton).text = "SETTINGS"
                dialogConnStatusView.findViewById<Button>(ViewIds2.rightButton).setOnClickListener(WifiSettingsClickListener2(this))
                dialogConnStatusView.findViewById<ProgressBar>(ViewIds2.connectionProgressBar).visibility = View.GONE
                dialogConnStatusView.findViewById<ImageView>(ViewIds2.connection_state_image).setImageResource(R.drawable.unable_to_connect)
                setTitleText("Remote Control")
            }
        }
        // No window is shown for an activity that is already finishing, for example after
        // onActivityResult called finish.
        if (!isFinishing) {
            connectionStatusDialog!!.show()
        }
    }

    @Subscribe
    fun onEvent(event: ConnectionEvent) {
        // Bus delivery can be off the UI thread, so the event is handed to RemoteStateRunnable
        // through runOnUiThread.
        runOnUiThread(RemoteStateRunnable(this, event))
    }

    /**
     * withStartAction runs VisibilityRunnable2 for the view as the 300 ms scale begins, unlike
     * scaleEndAction, which acts when the animation ends.
     */
    fun scaleStartAction(view: View, scale: Float, visibility: Int) {
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(300)
                .withStartAction(VisibilityRunnable2(view, visibility))
                .start()
    }

    /**
     * Returning false keeps the tapped item from being shown as selected, and the drawer closes
     * for every item, not only live chat.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.live_chat) {
            LiveChat.open(this)
        }
        findViewById<DrawerLayout>(ViewIds2.drawer_layout).closeDrawer(findViewById<NavigationView>(ViewIds2.left_drawer))
        return false
    }

    // Drains queued messages: in Wi-Fi mode they are posted on the event bus, otherwise handed to the device session.
    private inner class QueueConsumer(private val messageQueue: BlockingQueue<BleMessage>) : Runnable {

        /**
         * Drains until the queue is empty, then clears queueThread, which is this worker's own
         * thread, so the next enqueueMessage starts a new one. An exception ends the drain with
         * the same cleanup, and later messages still get a new worker.
         */
        override fun run() {
            try {
                while (messageQueue.isEmpty().not()) {
                    val queueModel = messageQueue.poll()
                    // The mode is read as each message is sent, not when it was queued.
                    if (connectionMode == 0) {
                        EventBus.getDefault().post(QueueEvent(queueModel))
                    } else {
                        helloSession?.getCommandSender()?.enqueueData(queueModel)
                    }
                }
                if (queueThread == null) {
                    return
                }
                queueThread!!.interrupt()
                queueThread = null
            } catch (exception: Exception) {
                if (queueThread != null) {
                    queueThread!!.interrupt()
                    queueThread = null
                }
                exception.printStackTrace()
            }
        }
    }

    /**
     * Synchronized on the activity so two concurrent callers cannot both see a null queueThread
     * and start two workers. On the first call the message is offered, queueThread is null, and a
     * worker starts; later calls only offer while that worker runs.
     */
    fun enqueueMessage(data: BleMessage) {
        synchronized(this) {
            messageQueue!!.offer(data)
            if (queueThread == null) {
                queueThread = Thread(queueConsumer)
                queueThread!!.start()
            }
        }
    }

    fun scaleEndAction(view: View, scale: Float, visibility: Int) {
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(300)
                .withEndAction(VisibilityRunnable(view, visibility))
                .start()
    }

    companion object {
        /**
         * Shared by every instance and compared only against request codes in onActivityResult; it
         * starts at 1.
         */
        var remoteDefaultMode = 1
    }
}
