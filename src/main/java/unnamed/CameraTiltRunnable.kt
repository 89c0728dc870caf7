/*
 * Shows the camera tilt screen's connection dialog with 4 when NsdDiscovery reports no connection,
 * and with 1 otherwise.
 */
package unnamed

import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

class CameraTiltRunnable(private val activity: CameraTiltActivity) : Runnable {
  
  override fun run() {
    if (!NsdDiscovery.getInstance().isConnected) {
      activity.showConnectionDialog(4)
    } else {
      activity.showConnectionDialog(1)
    }
  }
}
