/*
 * When a dialog shows, sizes the activity's connection status dialog window to 95% of the
 * display's width and 35% of its height.
 */
package unnamed

import android.content.DialogInterface
import android.util.DisplayMetrics
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

class CameraTiltShowListener(private val activity: CameraTiltActivity) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // A 1080×1920 display gives 1026×672 pixels; the doubles are truncated by toInt().
        activity.connectionStatusDialog!!.window!!.setLayout((displayMetrics.widthPixels * 0.95).toInt(), (displayMetrics.heightPixels * 0.35).toInt())
    }
}
