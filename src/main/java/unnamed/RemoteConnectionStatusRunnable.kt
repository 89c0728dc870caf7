/*
 * Sets the toolbar title to "Connected to:" plus the model's name when network discovery reports a
 * connection or an active device id other than -1 exists; otherwise the title is left unchanged.
 */
package unnamed

import android.widget.TextView

import com.jalviria.R
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

internal class RemoteConnectionStatusRunnable(private val activity: RemoteActivity) : Runnable {
    override fun run() {
        if (NsdDiscovery.getInstance().isConnected || ActiveDeviceTracker.getActiveDeviceId() != -1) {
            val toolbar = activity.toolbar.findViewById<TextView>(R.id.toolbar_title)
            toolbar.text = "Connected to: " + activity.helloModel.name
        }

    }
}
