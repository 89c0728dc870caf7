/*
 * Singleton that links the phone over Bluetooth LE to the HELLO in helloModel: connect scans and
 * picks the device whose advertised name equals the model's id as text, then hands a CONNECT
 * message to BleConnectionCallback; handleConnected then records that id in the shared
 * activeDeviceId, and disconnect clears it.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.content.Context

/**
 * The phone's direct (Bluetooth LE) link with one HELLO: finds it by the id it advertises,
 * connects, and hands the remote's messages to its BleManager. Keeps the id of the HELLO linked;
 * -1 while none.
 */
class ActiveDeviceTracker private constructor(context: Context, private var helloModel: HelloModel2) {

    private val bleManager = BleManager(context)

    fun setHelloModel(model: HelloModel2) {
        helloModel = model
    }

    fun getCommandSender(): BleManager {
        return bleManager
    }

    fun connect() {
        bleManager.enableBluetooth()
        bleManager.startScan(object : BleManager.ScanListener {
            override fun onDeviceFound(device: BluetoothDevice, name: String) {
                // Example: a model id of 42 matches only a device advertising exactly "42"; other
                // names are skipped and the scan goes on.
                if (name == helloModel.id.toString()) {
                    bleManager.stopScan()
                    connectDevice(this@ActiveDeviceTracker, device, BleMessage(BleCommand.CONNECT, name))
                }
            }

            override fun onScanError(errorCode: Int) {
                // Scan failures are reported as ConnectionEvent(2) on the EventBus; the error code
                // is not passed on.
                org.greenrobot.eventbus.EventBus.getDefault().post(ConnectionEvent(2))
            }
        })
    }

    fun disconnect() {
        bleManager.stopScan()
        bleManager.disconnect()
        bleManager.clearPendingData()
        activeDeviceId = -1
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all callers and read without an instance.
         */
        private var activeDeviceId: Int = -1
        private var instance: ActiveDeviceTracker? = null

        @JvmStatic
        fun getInstance(context: Context, model: HelloModel2): ActiveDeviceTracker {
            // Once created, later calls return the same tracker and ignore their context and
            // model; setHelloModel is how the target changes.
            return instance ?: ActiveDeviceTracker(context, model).also { instance = it }
        }

        @JvmStatic
        fun getActiveDeviceId(): Int {
            return activeDeviceId
        }

        @JvmStatic
        fun setActiveDeviceId(helloDeviceId: Int) {
            activeDeviceId = helloDeviceId
        }

        @JvmStatic
        fun getBleManager(tracker: ActiveDeviceTracker): BleManager {
            return tracker.bleManager
        }

        @JvmStatic
        fun connectDevice(tracker: ActiveDeviceTracker, device: BluetoothDevice, message: BleMessage) {
            tracker.bleManager.connect(device, BleConnectionCallback(tracker, message, device))
        }

        @JvmStatic
        fun handleConnected(tracker: ActiveDeviceTracker) {
            activeDeviceId = tracker.helloModel.id
        }
    }
}
