/*
 * Forwards every click, whatever view was clicked, to the dialog's callDismissDialog method.
 */
package unnamed

import android.view.View

class ActionClickListener(private val dialog: CallOptionsDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.callDismissDialog()
    }
}
