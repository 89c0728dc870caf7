/*
 * Dialog button handler that only dismisses the dialog, whatever button was pressed.
 */
package unnamed

import android.content.DialogInterface

object DismissClickListener4 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
