package unnamed

import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

/**
 * Shows dialog 4 when the discovery connection is down and dialog 1 when it is up.
 */
class CameraTiltRunnable(private val activity: CameraTiltActivity) : Runnable {
  
  override fun run() {
    if (!NsdDiscovery.getConnection().isConnected()) {
      CameraTiltActivity.showDialogFrom(activity, 4)
    } else {
      CameraTiltActivity.showDialogFrom(activity, 1)
    }
  }
}
