package unnamed

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.app.Activity

/**
 * Listens for Bluetooth state changes and closes the [activity] when Bluetooth is turned off while it is open
 *
 * The active device is cleared as well
 *
 * @property activity the remote or camera screen
 */
class BluetoothReceiver(val activity: Activity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if(intent!!.action == BluetoothAdapter.ACTION_STATE_CHANGED){
            // A missing state extra defaults to ERROR, which matches no branch below, so nothing
            // happens.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)

            when(state){
                BluetoothAdapter.STATE_OFF -> {
                    // Only STATE_OFF acts. The screen is finished first, then the active device is
                    // set to -1.
                    activity.finish()
                    ActiveDeviceTracker.setActiveDeviceId(-1)
                }
            }

        }
    }
}
