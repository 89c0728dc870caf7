package unnamed

import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

/**
 * Dismisses the connection dialog, and then disables dismissal by outside touch.
 */
class DismissDialogRunnable(private val activity: RemoteActivity) : Runnable {
    override fun run() {
        // Throws if connectionStatusDialog is null when this runs.
        activity.connectionStatusDialog!!.dismiss()
        activity.connectionStatusDialog!!.setCanceledOnTouchOutside(false)
    }
}
