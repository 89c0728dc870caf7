package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jalviria.ui.DeviceListActivity

/**
 * Fills the activity's adapter while Bluetooth discovery runs; the adapter must be set before
 * discovery starts or the !! calls throw.
 */
class DeviceDiscoveryReceiver(private val activity: DeviceListActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND == action) {
            // Get the BluetoothDevice object from the Intent
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            // If it's already paired, skip it
            if (device.bondState != BluetoothDevice.BOND_BONDED) {
                // Each entry is the name and address on two lines; a device with no name shows as
                // "null" on the first line.
                activity.adapter!!.add(device.name + "\n" + device.address)
            }
            // When discovery is finished, change the Activity title
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
            // Discovery is over, so the progress indicator is switched off before the list is
            // finalised.
            activity.setProgressBarIndeterminateVisibility(false)
            activity.setTitle("select device")
            // The "not found" placeholder is added only when nothing was listed, so an empty list
            // never appears blank.
            if (activity.adapter!!.count == 0) {
                activity.adapter!!.add("not found")
            }
        }
    }
}
