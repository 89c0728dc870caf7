/*
 * Stateless dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface

object DismissDialogListener5 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
