/*
 * Forwards BLE scan callbacks to the scan listener of the given BleManager. Devices that advertise
 * service data are reported as found, and scan failures are reported with their error code.
 */
package unnamed

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.util.Log

class BleScanCallback(val bleManager: BleManager) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        if (result != null && result.device != null) {
            // Results without service data are dropped, and scanRecord must be non-null here or
            // the !! throws.
            if (!result.scanRecord!!.serviceData.values.isEmpty()) {
                // Only the first value in the map's iteration order is used, decoded as UTF-8
                // text.
                val profile = result.scanRecord!!.serviceData.values.iterator().next()
                val data = String(profile)
                bleManager.scanListener?.onDeviceFound(result.device, data)
            }
        }
    }

    override fun onScanFailed(errorCode: Int) {
        bleManager.scanListener?.onScanError(errorCode)
        Log.e("BLEManager", "Scan failed, error code: $errorCode")
    }
}
