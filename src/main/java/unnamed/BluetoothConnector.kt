/*
 * Manages one Bluetooth LE link to devices that advertise a fixed service. It scans for those
 * devices, opens a GATT connection and writes text to one characteristic. Callers use startScan,
 * then pass a found device to connect, then call writeMessage. Scan and GATT events go through
 * callback objects built here with this instance, and they can reach the stored ScanListener and
 * ConnectionListener. The connected and servicesDiscovered flags are state shared with those
 * callbacks, and writeMessage checks both before any write. Each platform call branches on the SDK
 * level, using the newer scanner and LE transport where they exist.
 */
package unnamed

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.os.Build
import android.os.ParcelUuid
import android.util.Log
import java.util.UUID

class BluetoothConnector(private val activity: Activity) {
    companion object {
        /**
         * Used both as the scan filter and to find the characteristic on write.
         */
        val serviceUuid: UUID = UUID.fromString("e20a39f4-73f5-4bc4-a12f-17d1ad07a961")
        val characteristicUuid: UUID = UUID.fromString("7d2ebaad-f7bd-485a-bd9d-92ad6ecfe93e")
    }
    
    /**
     * startScan sets this listener and stopScan clears it; connect and disconnect do the same for
     * the connection listener.
     */
    internal var scanListener: BluetoothConnector.ScanListener? = null
    internal var connectionListener: BluetoothConnector.ConnectionListener? = null
    private var gatt: BluetoothGatt? = null
    /**
     * writeMessage checks these flags before any write; connect and disconnect reset both to
     * false.
     */
    var connected: Boolean = false
    var servicesDiscovered: Boolean = false
    /**
     * Null on hardware without Bluetooth, so every use is null-checked and hasBluetoothAdapter
     * reports it.
     */
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private val leScanCallback: BluetoothAdapter.LeScanCallback = BleScanCallback4(this)
    private val scanCallback = BleScanCallback3(this)
    private val gattCallback = GattCallbackImpl(this)
    
    /**
     * Does nothing when there is no adapter or it is already on.
     */
    fun enableBluetooth() {
        if (bluetoothAdapter != null && !bluetoothAdapter!!.isEnabled) {
            bluetoothAdapter!!.enable()
        }
    }
    
    /**
     * Clears the listener and both flags before closing; the gatt field still points at the closed
     * object, so a later writeMessage returns DISCONNECTED because connected is false.
     */
    fun disconnect() {
        connectionListener = null
        connected = false
        servicesDiscovered = false
        if (gatt != null) {
            gatt!!.disconnect()
            gatt!!.close()
        }
    }
    
    fun hasBluetoothAdapter(): Boolean {
        return bluetoothAdapter != null
    }
    
    /**
     * Stopping needs the same callback object that started the scan, which is why both callbacks
     * are kept as fields.
     */
    fun stopScan() {
        scanListener = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        } else {
            bluetoothAdapter?.stopLeScan(leScanCallback)
        }
    }
    
    /**
     * On Lollipop and newer this scans in low-latency mode, filtered by the service UUID; older
     * releases use startLeScan with the same UUID.
     */
    fun startScan(listener: BluetoothConnector.ScanListener) {
        scanListener = listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(serviceUuid)).build()
            val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
            bluetoothAdapter?.bluetoothLeScanner?.startScan(java.util.Collections.singletonList(filter), settings, scanCallback)
        } else {
            bluetoothAdapter?.startLeScan(arrayOf(serviceUuid), leScanCallback)
        }
    }
    
    /**
     * Checks run in order: no gatt or not connected gives DISCONNECTED, then services not yet
     * discovered gives ERROR_FIND_CHARACTERISTICS, and only then is the characteristic looked up.
     */
    fun writeMessage(message: String): BluetoothConnector.ConnectionState {
        if (gatt == null || !connected) {
            return BluetoothConnector.ConnectionState.DISCONNECTED
        } else if (!servicesDiscovered) {
            return BluetoothConnector.ConnectionState.ERROR_FIND_CHARACTERISTICS
        } else {
            var characteristic: BluetoothGattCharacteristic? = gatt!!.getService(serviceUuid)?.getCharacteristic(characteristicUuid)
            // If the expected characteristic UUID is not found, this falls back to the service's
            // first characteristic.
            if (characteristic == null) {
                characteristic = gatt?.getService(serviceUuid)?.characteristics?.get(0)
            }
            
            if (characteristic != null) {
                // The text is encoded as UTF-8 bytes. SUCCESS only means the write was started;
                // its outcome arrives later through the GATT callback.
                characteristic.value = message.toByteArray()
                return if (gatt!!.writeCharacteristic(characteristic)) BluetoothConnector.ConnectionState.SUCCESS else BluetoothConnector.ConnectionState.ERROR
            } else {
                return BluetoothConnector.ConnectionState.ERROR_FIND_CHARACTERISTICS
            }
        }
    }
    
    /**
     * Stores the listener and resets both flags before connecting, so the new connection starts
     * from a clean state. autoConnect is false, so the connection is attempted directly.
     */
    fun connect(device: BluetoothDevice, listener: BluetoothConnector.ConnectionListener) {
        connectionListener = listener
        connected = false
        servicesDiscovered = false
        // From Marshmallow on, this forces the LE transport; older releases choose the transport
        // themselves.
        gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(this.activity, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(this.activity, false, this.gattCallback)
        }
        
        // Clears the cached GATT services through the hidden refresh() method
        try {
            // Any failure in this reflective call is logged and ignored, so connect still returns
            // normally.
            if (gatt != null) {
                val refreshMethod = gatt!!.javaClass.getMethod("refresh")
                if (refreshMethod != null) {
                    refreshMethod.invoke(gatt)
                }
            }
        } catch (e: Exception) {
            Log.e("CalendarActivity", "Exception refreshing BT cache: %s", e)
        }
        
    }
    
    /**
     * writeMessage itself returns only DISCONNECTED, ERROR_FIND_CHARACTERISTICS, SUCCESS or ERROR.
     */
    enum class ConnectionState {
        CONNECTED,
        DISCONNECTED,
        SUCCESS,
        ERROR,
        ERROR_FIND_CHARACTERISTICS,
        ERROR_ENABLE_CHARACTERISTICS,
        ERROR_ENABLE_SERVICES
    
    }
    
    interface ScanListener {
        fun onDeviceFound(device: BluetoothDevice)
        fun onScanFailed(errorCode: Int)
    }
    
    interface ConnectionListener {
        fun onConnected()
        fun onDisconnected()
        fun onServicesReady()
        fun onWriteResult(state: BluetoothConnector.ConnectionState)
        fun onError(error: String, state: BluetoothConnector.ConnectionState)
        fun onStateChanged(state: BluetoothConnector.ConnectionState)
    }
}
