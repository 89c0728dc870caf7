package unnamed

import android.app.AlertDialog
import android.view.View

/**
 * Closes the dialog its button sits in.
 */
class DismissClickListener(private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog?.dismiss()
    }
}
