/*
 * When the connection status dialog is shown, resizes its window to 95% of the screen width and
 * 35% of its height.
 */
package unnamed

import android.content.DialogInterface
import android.util.DisplayMetrics
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class RemoteDialogShowListener(private val activity: RemoteActivity) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        // A 1080x1920 display gives 1026 by 672 pixels; the dialog and its window must both exist
        // here.
        activity.connectionStatusDialog!!.window!!.setLayout((width * 0.95).toInt(), (height * 0.35).toInt())
    }
}
