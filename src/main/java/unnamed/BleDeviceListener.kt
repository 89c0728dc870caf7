package unnamed

import android.bluetooth.BluetoothDevice
import com.jalviria.ui.calendar.CalendarActivity

/**
 * Lists each device the scan finds, once, in the scan dialog.
 */
class BleDeviceListener(private val activity: CalendarActivity) : BluetoothConnector.ScanListener {

    override fun onDeviceFound(device: BluetoothDevice) {
        activity.runOnUiThread {
            if (activity.btDevicesAdapter.getPosition(device) < 0) activity.btDevicesAdapter.add(device)
        }
    }

    override fun onScanFailed(errorCode: Int) {
    }
}
