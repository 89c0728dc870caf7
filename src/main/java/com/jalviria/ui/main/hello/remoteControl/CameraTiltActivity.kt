/*
 * Full-screen remote control that tilts a HELLO device's camera while an arrow button is held and
 * shows a dialog tracking the connection. The transport comes from the "connectionMode"
 * preference: 0 uses NsdDiscovery over WiFi and sends commands as QueueEvents on EventBus, while
 * any other value uses ActiveDeviceTracker and its command sender. onCreate applies the theme,
 * registers for EventBus and one broadcast receiver, then connects. onDestroy undoes these steps.
 * Touch events start or stop a Handler loop that reposts repeatRunnable. ConnectionEvents reach
 * the UI thread through CameraTiltRunnable2, and showConnectionDialog replaces the status dialog
 * for states 0 to 4.
 */
package com.jalviria.ui.main.hello.remoteControl

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.jalviria.R
import unnamed.ActiveDeviceTracker
import unnamed.BaseActivity
import unnamed.BleCommand
import unnamed.BleMessage
import unnamed.BluetoothReceiver
import unnamed.CameraTiltClickListener
import unnamed.CameraTiltRunnable
import unnamed.CameraTiltRunnable2
import unnamed.CameraTiltRunnable3
import unnamed.CameraTiltShowListener
import unnamed.CloseClickListener
import unnamed.ConnectionEvent
import unnamed.DataResetRunnable
import unnamed.DismissCameraDialogTask
import unnamed.CameraTiltDismissListener
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import com.google.gson.Gson
import unnamed.HelloModel2
import unnamed.NetworkState
import unnamed.NsdDiscovery
import unnamed.QueueEvent
import org.greenrobot.eventbus.Subscribe
import unnamed.ToastUtils
import unnamed.ViewIds2
import unnamed.WifiConnectionReceiver
import unnamed.WifiSettingsClickListener2
import unnamed.ZoomSeekBarListener

class CameraTiltActivity : BaseActivity(), View.OnTouchListener {

    /**
     * Lets onDestroy unregister only the receiver that onCreate registered.
     */
    private var wifiReceiverRegistered: Boolean = false
    /**
     * At most one status dialog is kept; showConnectionDialog dismisses the previous one before
     * building a new one.
     */
    var connectionStatusDialog: Dialog? = null
    var connectionSubscription: Disposable? = null
    private var darkTheme = false
    lateinit var helloModel: HelloModel2
    private lateinit var vibe: Vibrator
    var helloController: ActiveDeviceTracker? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    var handler: Handler? = null
    /**
     * 0 selects the WiFi/NSD path; any other value selects the ActiveDeviceTracker path.
     */
    var connectionMode = 0
    /**
     * Chooses the connection branch in onCreate; it starts at -1, which goes to the else branch
     * and connects directly.
     */
    private var pendingState = -1
    private var bluetoothReceiverRegistered: Boolean = false
    /**
     * Request code checked in onActivityResult; a RESULT_OK result connects again, and any other
     * result finishes the activity.
     */
    private val REQ_ENABLE_BT = 3
    /**
     * Posted to handler while a direction is held; stopCameraMove removes it.
     */
    private var repeatRunnable: Runnable = CameraTiltRunnable3(this)
    private val wifiStateReceiver = WifiConnectionReceiver(this)
    private val bluetoothStateReceiver = BluetoothReceiver(this)
    /**
     * Holds the code of the arrow last pressed; onTouch sets it before calling startCameraMove.
     */
    lateinit var buttonPressed: String

    /**
     * Must run before setContentView so the layout is inflated with the chosen theme.
     */
    private fun applyTheme() {
        if (darkTheme) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.LightTheme)
        }
    }

    /**
     * Sends CAM with "-1", then drops the handler so the next press creates a fresh one.
     */
    private fun stopCameraMove() {
        sendCommand(BleMessage(BleCommand.CAM, "-1"))
        handler?.let {
            it.removeCallbacks(repeatRunnable)
            handler = null
        }
    }

    /**
     * A second press while a handler exists only updates buttonPressed and does not post
     * repeatRunnable again.
     */
    private fun startCameraMove(command: String) {
        buttonPressed = command
        if (handler == null) {
            handler = Handler()
            handler!!.post(repeatRunnable)
        }
    }


    /**
     * Mode 0 needs a WiFi connection and otherwise opens the WiFi settings with request code 0.
     * Mode 1 reuses the tracker singleton and switches its device if needed.
     */
    fun connect(connectionMode: Int) {
        when (connectionMode) {
            0 -> {
                if (NetworkState.getConnectivityStatus(this) == NetworkState.TYPE_WIFI) {
                    // A discovery session already bound to another device is released before it is
                    // pointed at this model.
                    if (NsdDiscovery.getInstance().isConnected) {
                        if (NsdDiscovery.getInstance().helloId != helloModel.id) {
                            NsdDiscovery.getInstance().release()
                        }
                    }
                    NsdDiscovery.getInstance().setHelloModel(helloModel).register()
                        .start(applicationContext)
                } else {
                    // The result comes back to onActivityResult as request code 0.
                    startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 0)
                }
            }
            1 -> {
                helloController = ActiveDeviceTracker.getInstance(this, helloModel)
                // Disconnects only when the tracker's active device differs from this model, so
                // reconnecting to the same device keeps its link.
                if (ActiveDeviceTracker.getActiveDeviceId() != helloModel.id) {
                    helloController?.disconnect()
                    helloController?.setHelloModel(helloModel)
                }
                helloController?.connect()
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                //bluetooth device enabled, lets connect
                connect(connectionMode)
            } else {
                // bluetooth is not enabled
                ToastUtils.showToast("Not connected", Toast.LENGTH_SHORT)
                finish()
            }
        } else if (requestCode == 0) {
            // After returning from WiFi settings, proceeds only if WiFi is now connected;
            // otherwise the screen closes.
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (wifiInfo.isConnected) {
                showConnectionDialog(0)
                NsdDiscovery.getInstance().setHelloModel(helloModel).register()
                    .start(applicationContext)
                // Runs CameraTiltRunnable 5000 ms after discovery starts.
                Handler().postDelayed(CameraTiltRunnable(this),5000)
            } else {
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both preferences are read before applyTheme, because the theme has to be set before
        // setContentView.
        darkTheme = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("blacktheme", false)
        connectionMode = PreferenceManager.getDefaultSharedPreferences(this).getInt("connectionMode", 0)

        applyTheme()
        // Needed for onEvent to receive ConnectionEvents; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_camera_tilt)
        // Tablets keep their current orientation, and phones are locked to portrait.
        if (resources.getBoolean(R.bool.is_tablet)) {
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        findViewById<ImageButton>(ViewIds2.moveCameraDown).setOnTouchListener(this)
        findViewById<ImageButton>(ViewIds2.moveCameraUp).setOnTouchListener(this)
        findViewById<ImageButton>(ViewIds2.moveCameraLeft).setOnTouchListener(this)
        findViewById<ImageButton>(ViewIds2.moveCameraRight).setOnTouchListener(this)
        findViewById<SeekBar>(ViewIds2.seekBar).setOnSeekBarChangeListener(ZoomSeekBarListener(this))
        // The device arrives as JSON in the "hellomodel" extra; an intent without extras throws at
        // the !! operator.
        helloModel =
            Gson().fromJson(intent.extras!!.getString("hellomodel", ""), HelloModel2::class.java) as HelloModel2

        vibe = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        connectionMode =
            PreferenceManager.getDefaultSharedPreferences(this).getInt("connectionMode", 0)
        // Only one receiver is registered, chosen by mode, and its flag is set so onDestroy knows
        // what to unregister.
        if (connectionMode == 0) {
            val intentFilter = IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
            registerReceiver(wifiStateReceiver, intentFilter)
            wifiReceiverRegistered = true
        } else {
            val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
            registerReceiver(bluetoothStateReceiver, intentFilter)
            bluetoothReceiverRegistered = true
        }

        // For states 0 and 3, an NSD session already active for this device skips the dialog and
        // the connect call.
        when (pendingState) {
            0, 3 -> {
                if (NsdDiscovery.getInstance().isConnected) {
                    if (ActiveDeviceTracker.getActiveDeviceId() != helloModel.id) {
                        showConnectionDialog(pendingState)
                        connect(connectionMode)
                    }
                } else {
                    showConnectionDialog(pendingState)
                    connect(connectionMode)
                }
            }
            2 -> {
                showConnectionDialog(pendingState)
            }
            4 -> {
                showConnectionDialog(pendingState)
            }
            else -> {
                connect(connectionMode)
            }
        }

        findViewById<ImageView>(ViewIds2.closeButton).setOnClickListener(CloseClickListener(this))
    }

    /**
     * Releases everything onCreate registered and closes a visible dialog so its window is not
     * left behind.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (wifiReceiverRegistered) {
            unregisterReceiver(wifiStateReceiver)
            // Clears the flag so the receiver is not unregistered twice.
            wifiReceiverRegistered = !wifiReceiverRegistered
        }
        if (bluetoothReceiverRegistered) {
            unregisterReceiver(bluetoothStateReceiver)
            bluetoothReceiverRegistered = bluetoothReceiverRegistered
        }
        if (connectionStatusDialog != null && connectionStatusDialog!!.isShowing) {
            connectionStatusDialog!!.dismiss()
        }
    }

    /**
     * EventBus's default mode calls this on the posting thread, so the UI work is handed to
     * runOnUiThread.
     */
    @Subscribe
    fun onEvent(connectionEvent: ConnectionEvent) {
        runOnUiThread(CameraTiltRunnable2(this, connectionEvent))
    }

    /**
     * Each arrow button is mapped to a string code stored in buttonPressed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val isValidClick: Boolean
        when {
            v === findViewById<View>(ViewIds2.moveCameraDown) -> {
                buttonPressed = "20"
                isValidClick = true
            }
            v === findViewById<View>(ViewIds2.moveCameraLeft) -> {
                buttonPressed = "21"
                isValidClick = true
            }
            v === findViewById<View>(ViewIds2.moveCameraRight) -> {
                buttonPressed = "22"
                isValidClick = true
            }
            v === findViewById<View>(ViewIds2.moveCameraUp) -> {
                buttonPressed = "19"
                isValidClick = true
            }
            else -> isValidClick = false
        }

        // For arrows, DOWN vibrates for 10 ms and starts moving; UP or CANCEL stops and returns
        // true, and other actions such as MOVE return false.
        if (isValidClick) {
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                vibe.vibrate(10)
                startCameraMove(buttonPressed)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                stopCameraMove()
                return true
            }
            return false
        }
        // Touches on any other view are consumed.
        return true
    }

    /**
     * States: 0 connecting, 1 connected, 2 unable to connect with retry, 3 reconnecting, 4 not on
     * HELLO's network with a settings button.
     */
    fun showConnectionDialog(connectionState: Int) {
        val view = layoutInflater.inflate(R.layout.connection_state_dialog, null, false)
        // A visible dialog stays for state 3. It also stays for state 2 when it already shows the
        // retry text. Otherwise it is dismissed and rebuilt.
        if (connectionStatusDialog != null && connectionStatusDialog!!.isShowing) {
            if (connectionState == 3)
                return
            if (connectionState == 2) {
                val connectionTextView = connectionStatusDialog!!.findViewById<TextView>(R.id.connectionTextView)
                if (connectionTextView.text == "Unable to connect. Try Again")
                    return
            }

            connectionStatusDialog!!.dismiss()
        }
        connectionStatusDialog = Dialog(this)
        connectionStatusDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be closed with Back; CANCEL or the right-hand button is the way out.
        connectionStatusDialog!!.setCancelable(false)
        connectionStatusDialog!!.setContentView(view)
        connectionStatusDialog!!.setOnShowListener(CameraTiltShowListener(this))
        view.findViewById<Button>(ViewIds2.leftButton).setOnClickListener(CameraTiltDismissListener(this))
        val leftButton = view.findViewById<Button>(ViewIds2.leftButton)
        leftButton.text = "CANCEL"

        when (connectionState) {
            0 -> {
                view.findViewById<TextView>(ViewIds2.connectionTextView).text ="Connecting to \n\"" +helloModel.name +'"'
                view.findViewById<Button>(ViewIds2.rightButton).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds2.connection_state_image).visibility = View.GONE
            }
            1 -> {
                view.findViewById<TextView>(ViewIds2.connectionTextView).text ="Connected to \n\"" +helloModel.name +'"'
                view.findViewById<Button>(ViewIds2.rightButton).visibility = View.GONE
                view.findViewById<Button>(ViewIds2.leftButton).visibility = View.GONE
                view.findViewById<ProgressBar>(ViewIds2.connectionProgressBar).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds2.connection_state_image).setImageResource(R.drawable.connected_succesfully)
                connectionStatusDialog!!.setCanceledOnTouchOutside(true)
                // Connection succeeded, so the connection subscription is disposed and the dialog
                // is closed by DismissCameraDialogTask after 1500 ms.
                if (connectionSubscription != null) {
                    connectionSubscription!!.dispose()
                }
                Handler().postDelayed(DismissCameraDialogTask(this), 1500)
                // On the WiFi path, NsdDiscovery's check thread starts after connecting.
                if (connectionMode == 0) {
                    NsdDiscovery.getInstance().startCheckThread()
                }
            }
            2 -> {
                view.findViewById<TextView>(ViewIds2.connectionTextView).text ="Unable to connect. Try Again"
                view.findViewById<Button>(ViewIds2.rightButton).text = "RETRY"
                view.findViewById<Button>(ViewIds2.rightButton).setOnClickListener(CameraTiltClickListener(this))
                view.findViewById<ProgressBar>(ViewIds2.connectionProgressBar).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds2.connection_state_image).setImageResource(R.drawable.unable_to_connect)
            }
            4 -> {
                view.findViewById<TextView>(ViewIds2.connectionTextView).text ="Unable to connect. Please make sure you are on the same network as HELLO"
                view.findViewById<Button>(ViewIds2.rightButton).text = "SETTINGS"
                view.findViewById<Button>(ViewIds2.rightButton).setOnClickListener(
                    WifiSettingsClickListener2(this)
                )
                view.findViewById<ProgressBar>(ViewIds2.connectionProgressBar).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds2.connection_state_image).setImageResource(R.drawable.unable_to_connect)
            }
            3 -> {
                view.findViewById<TextView>(ViewIds2.connectionTextView).text ="Trying to reconnect"
                view.findViewById<Button>(ViewIds2.rightButton).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds2.connection_state_image).visibility = View.GONE
                // Runs DataResetRunnable 5000 ms after the reconnect message is shown.
                Handler().postDelayed(DataResetRunnable,5000)

            }
        }
        // Skips showing a window for an activity that is already finishing.
        if (!isFinishing)
            connectionStatusDialog!!.show()
    }


    /**
     * Mode 0 posts a QueueEvent on EventBus. Any other mode enqueues the message on the tracker's
     * command sender; the message is dropped when helloController or its sender is null.
     */
    fun sendCommand(command: BleMessage) {
        if (connectionMode == 0) {
            EventBus.getDefault().post(QueueEvent(command))
        } else {
            helloController?.getCommandSender()?.enqueueData(command)
        }
    }
}
