/*
 * Closes the tilt screen on click, with cleanup that depends on the activity's connection mode.
 * Mode 0 dismisses the status dialog and releases NSD discovery before finishing, mode 1 only
 * finishes, and any other mode does nothing.
 */
package unnamed

import android.view.View
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

class CameraTiltDismissListener(private val activity: CameraTiltActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (activity.connectionMode) {
            0 -> {
                // The !! throws if the dialog was never created while the mode is 0.
                activity.connectionStatusDialog!!.dismiss()
                NsdDiscovery.getInstance().release()
                activity.finish()
            }
            1 -> {
                activity.finish()
            }
        }
    }
}
