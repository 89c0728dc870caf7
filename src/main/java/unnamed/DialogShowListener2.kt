package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.util.DisplayMetrics
import android.widget.LinearLayout

/**
 * Dialogs listener used to set the dialog's width
 *
 * @property host the Hello Features screen
 * @property dialog the dialog
 */
class DialogShowListener2(private val host: HelloFeaturesFragment, private val dialog: Dialog?): DialogInterface.OnShowListener {
    /**
     * Where the actual width change happens.
     * Gets the display metrics to find width to use for the new layout.
     * The width is set to 95% of the screen width.
     *
     * @param dialogInterface the dialog that is displayed
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        val displayMetrics = DisplayMetrics()

        // If the fragment has no activity, the metrics are not filled in and the width stays at
        // its default of zero.
        host.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val width = displayMetrics.widthPixels
        // Example: a 1080 px wide display gives a 1026 px wide dialog, and the height follows the
        // content.
        dialog?.window!!.setLayout((0.95 * width).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
    }
}
