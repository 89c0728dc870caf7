/*
 * View click handler that dismisses its dialog, whichever view was clicked.
 */
package unnamed

import android.app.Dialog
import android.view.View

class DialogDismissClickListener2(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
