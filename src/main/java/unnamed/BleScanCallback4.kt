package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

/**
 * The scan callback before Lollipop: hands each device found to the connector's scan listener.
 */
@Suppress("OverridingDeprecatedMember")
class BleScanCallback4(private val owner: BluetoothConnector) : BluetoothAdapter.LeScanCallback {

    override fun onLeScan(device: BluetoothDevice, rssi: Int, record: ByteArray?) {
        owner.scanListener?.onDeviceFound(device)
    }
}
