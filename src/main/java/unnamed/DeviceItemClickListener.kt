/*
 * Handles a tap in the Bluetooth device list: it stops the scan, sends the activity's textToSend
 * to the tapped device, then closes the dialog.
 */
package unnamed

import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.view.View
import android.widget.AdapterView
import com.jalviria.ui.calendar.CalendarActivity

class DeviceItemClickListener(private val activity: CalendarActivity, private val dialog: Dialog) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.bleManager.stopScan()

        // The cast throws if the adapter item at this position is not a BluetoothDevice.
        val device: BluetoothDevice = activity.btDevicesAdapter.getItem(position) as BluetoothDevice
        activity.sendOverBle(device, activity.textToSend)
        dialog.dismiss()
    }
}
