/*
 * Closes the given dialog when the attached view is clicked.
 */
package unnamed

import android.app.Dialog
import android.view.View

class DialogDismissListener7(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
