/*
 * Relays BLE scan results and scan failures to the owner's current scanListener, when one is set.
 */
package unnamed

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log

class BleScanCallback3(val owner: BluetoothConnector) : ScanCallback() {

    override fun onScanResult(type: Int, result: ScanResult?) {
        // Results without a device are dropped, so the listener only receives non-null devices.
        if (result != null && result.device != null) {
            val listener = owner.scanListener
            listener?.onDeviceFound(result.device)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        val listener = owner.scanListener
        listener?.onScanFailed(errorCode)

        // The failure is logged even when no listener is registered.
        Log.e("CalendarActivity", "Scan failed, error code: $errorCode")
    }
}
