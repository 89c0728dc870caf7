/*
 * Follows supplicant connection changes for the remote screen. On connect it registers the
 * activity's hello model and starts discovery; on disconnect it disposes discovery and closes the
 * activity.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager.EXTRA_SUPPLICANT_CONNECTED
import android.net.wifi.WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class RemoteWifiReceiver(private val activity: RemoteActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent throws here, and any other action is ignored.
        val action = intent!!.action
        if (action == SUPPLICANT_CONNECTION_CHANGE_ACTION) {
            // A missing extra defaults to false, so it is handled as a disconnect.
            if (intent.getBooleanExtra(EXTRA_SUPPLICANT_CONNECTED, false)) {
                NsdDiscovery.getInstance().setHelloModel(activity.helloModel).register().start(activity.applicationContext)
            } else {
                NsdDiscovery.getInstance().disposeDiscovery()
                activity.finish()
            }
        }
    }
}
