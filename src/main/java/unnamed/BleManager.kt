/*
 * Wraps Android Bluetooth Low Energy for one peripheral: it scans for devices that advertise a
 * fixed service UUID, opens a GATT connection to one of them, and writes string messages to one
 * characteristic of that service. Scan results reach the ScanListener through BleScanCallback or
 * BleScanCallback2, depending on API level. Connection events go through BleGattCallback, which
 * holds this manager. The connected and servicesDiscovered flags gate writeData; connect and
 * disconnect reset both to false, and they become true only through setConnected and the internal
 * servicesDiscovered field. Messages wait in pendingData until the queueWrites flag lets
 * enqueueData send them.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelUuid
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.UUID

/**
 * Lint's missing-permission check is turned off for the whole class; the only runtime permission
 * checked here is fine location, in checkLocationPermission.
 */
@SuppressLint("MissingPermission")
class BleManager(
    internal val context: Context
) {

    companion object {

        /**
         * Request code passed to requestPermissions so the activity's permission result can be
         * matched to this request; the private setter makes it read-only outside the companion.
         */
        var locationRequestCode = 99
            private set

        /**
         * The same UUID is the scan filter in startScan and the service looked up in writeData.
         */
        val serviceUuid: UUID = UUID.fromString("e20a39f4-73f5-4bc4-a12f-17d1ad07a961")!!
        /**
         * The characteristic inside that service that writeData fills with message bytes.
         */
        val characteristicUuid: UUID = UUID.fromString("7d2ebaad-f7bd-485a-bd9d-92ad6ecfe84a")!!

    }

    /**
     * Kept in connectionCallback from connect until disconnect sets it to null.
     */
    interface ConnectionCallback {
        fun onStatusChanged(status: WriteResult)
        fun onWriteResult(message: String, status: WriteResult)
        fun onConnectionFailed()
        fun onDisconnected()
        fun onConnected()
    }

    /**
     * writeData returns only DISCONNECTED, ERROR_FIND_CHARACTERISTICS, SUCCESS or ERROR.
     */
    enum class WriteResult {
        CONNECTED,
        DISCONNECTED,
        SUCCESS,
        ERROR,
        ERROR_FIND_CHARACTERISTICS,
        ERROR_ENABLE_CHARACTERISTICS,
        ERROR_ENABLE_SERVICES
    }

    interface ScanListener {
        fun onDeviceFound(device: BluetoothDevice, name: String)
        fun onScanError(errorCode: Int)
    }

    /**
     * connect and disconnect reset this to false, and writeData refuses to write until it is true.
     */
    internal var servicesDiscovered = false
    private var connected = false
    internal var connectionCallback: ConnectionCallback? = null
    internal var scanListener: ScanListener? = null
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * When false, enqueueData stores each message in pendingData; when true, the next message is
     * written at once and resumeWrite sets the flag back to false.
     */
    private var queueWrites = false
    /**
     * Replaced on each connect. disconnect closes it but keeps the reference, so writeData's null
     * check passes and the connected flag is what stops the write.
     */
    private var gatt: BluetoothGatt? = null
    internal val pendingData = mutableListOf<BleMessage>()

    /**
     * Each callback is created once and reused, because stopping a scan needs the same instance
     * that started it.
     */
    private val gattCallback = BleGattCallback(this)
    private val scanCallback = BleScanCallback(this)
    private val leScanCallback = BleScanCallback2(this)


    /**
     * Returns true only if fine location is already granted. Otherwise it shows a rationale dialog
     * or requests the permission, then returns false at once, so the caller must try again after
     * the user answers. The Activity cast throws if the manager was built with a non-Activity
     * context.
     */
    fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder(context)
                    .setTitle("Location Permission")
                    .setMessage("Do you wanat to enable location permission")
                    .setPositiveButton("OK", LocationPermissionDialogListener(this))
                    .create()
                    .show()
            } else {
                ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationRequestCode)
            }

            return false
        }

        return true
    }

    fun clearPendingData() {
        pendingData.clear()
    }

    /**
     * The callback and both flags are cleared before the gatt is closed, so writeData returns
     * DISCONNECTED from here on.
     */
    fun disconnect() {
        connectionCallback = null
        connected = false
        servicesDiscovered = false
        gatt?.apply {
            disconnect()
            close()
        }

    }

    fun isConnected(): Boolean {
        return connected
    }

    /**
     * The API-level branch matches startScan, so each branch stops the callback object it
     * registered.
     */
    fun stopScan() {
        scanListener = null
        if( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
        else{
            bluetoothAdapter?.stopLeScan(leScanCallback)
        }
    }

    fun enableBluetooth() {
        if (bluetoothAdapter?.isEnabled == false) {
            bluetoothAdapter?.enable()
        }
    }

    /**
     * Checks run in order. A missing gatt or no connection gives DISCONNECTED; undiscovered
     * services or a missing service or characteristic gives ERROR_FIND_CHARACTERISTICS. The
     * message is sent as the UTF-8 bytes of its toString. SUCCESS means only that the platform
     * started the write, not that the device acknowledged it.
     */
    fun writeData(data: BleMessage): WriteResult {
        synchronized(this) {
            val g = gatt ?: return WriteResult.DISCONNECTED
            if (!connected) {
                return WriteResult.DISCONNECTED
            }

            if (!servicesDiscovered) {
                return WriteResult.ERROR_FIND_CHARACTERISTICS
            }

            val service = g.getService(serviceUuid) ?: return WriteResult.ERROR_FIND_CHARACTERISTICS
            val characteristic = service.getCharacteristic(characteristicUuid) ?: return WriteResult.ERROR_FIND_CHARACTERISTICS

            val value = data.toString().toByteArray()
            characteristic.value = value

            return if (g.writeCharacteristic(characteristic)) WriteResult.SUCCESS else WriteResult.ERROR
        }
    }

     /**
      * queueWrites is cleared before the write, so the next enqueueData call goes to pendingData;
      * the WriteResult is not passed back.
      */
     fun resumeWrite(data: BleMessage) {
        synchronized(this) {
            queueWrites = false
            writeData(data)
        }
    }

    fun setConnected(value: Boolean) {
        connected = value
    }

    fun setQueueWrites(value: Boolean) {
        queueWrites = value
    }

    fun startScan(listener: ScanListener) {
        if (!checkLocationPermission()) {
            return
        }
        scanListener = listener
        if( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(serviceUuid)).build()
            val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
            bluetoothAdapter?.bluetoothLeScanner?.startScan(listOf(filter), settings, scanCallback)
        }
        else{
            val uuids = arrayOf(serviceUuid)
            bluetoothAdapter?.startLeScan(uuids, leScanCallback)
        }
    }

    /**
     * autoConnect is false, so the platform makes a direct connection attempt. On API 23 and
     * above, TRANSPORT_LE asks for a low-energy link.
     */
    fun connect(device: BluetoothDevice, callback: ConnectionCallback) {
        connectionCallback = callback
        connected = false
        servicesDiscovered = false
        gatt = if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(context, false, gattCallback)
        }

        // The hidden refresh method is called by reflection to drop the cached GATT services; any
        // failure, including a missing method, is logged and ignored.
        try {
            gatt?.apply {
                javaClass.getMethod("refresh").apply {
                    invoke(gatt)
                }
            }
        } catch (e: Exception) {
            Log.e("BLEManager", "Exception refreshing BT cache: %s", e)
        }
    }

     /**
      * Example: with queueWrites false, two calls leave both messages in pendingData. Once
      * queueWrites is set true, the next call writes its message and sets the flag back to false.
      */
     fun enqueueData(data: BleMessage) {
        synchronized(this) {
            if (!queueWrites) {
                pendingData.add(data)
            } else {
                resumeWrite(data)
            }
        }
    }

}
