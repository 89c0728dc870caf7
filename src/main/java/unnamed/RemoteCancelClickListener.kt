package unnamed

import android.view.View
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

/**
 * Cancel on the remote's connection dialog: over Wi-Fi the discovery is released, then the remote
 * closes.
 */
class RemoteCancelClickListener(private val activity: RemoteActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.connectionStatusDialog?.dismiss()
        if (activity.connectionMode == 0) {
            NsdDiscovery.getInstance().release()
        }
        activity.finish()
    }
}
