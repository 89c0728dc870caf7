/*
 * Forwards each Bluetooth LE scan hit to the BleManager's scan listener, if one is set. The scan
 * record bytes are turned into a String, and a null record becomes an empty one.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

@Suppress("OverridingDeprecatedMember")
class BleScanCallback2(private val scanner: BleManager) : BluetoothAdapter.LeScanCallback {

  override fun onLeScan(device: BluetoothDevice, i: Int, bytes: ByteArray?) {
    val message = if (bytes == null) "" else String(bytes)

    val scanListener = scanner.scanListener
    scanListener?.onDeviceFound(device, message)
  }
}
