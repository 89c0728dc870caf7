/*
 * Runnable that dismisses the activity's connection status dialog; it throws if that dialog is
 * null.
 */
package unnamed

import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

class DismissCameraDialogTask(private val activity: CameraTiltActivity) : Runnable {

    override fun run() {
        activity.connectionStatusDialog!!.dismiss()
        activity.connectionStatusDialog!!.setCanceledOnTouchOutside(false)
    }
}
