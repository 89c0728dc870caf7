/*
 * Follows Wi-Fi supplicant connection changes for a camera tilt screen. On connect, it gives the
 * shared NsdDiscovery the activity's helloModel, then registers and starts it. On disconnect, it
 * disposes that discovery and closes the activity.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

class WifiConnectionReceiver(private val activity: CameraTiltActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent is force-unwrapped, and broadcasts with any other action are ignored.
            if (intent!!.action == WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION) {
                // A missing extra reads as false, so it takes the disconnect path.
                if (intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false)) {
                    NsdDiscovery.getInstance()
                        .setHelloModel(activity.helloModel)
                        .register()
                        .start(activity.applicationContext)
                } else {
                    NsdDiscovery.getInstance().disposeDiscovery()
                    activity.finish()
                }
            }
        }
    }
