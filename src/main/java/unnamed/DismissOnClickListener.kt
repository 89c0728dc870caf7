/*
 * Shared listener that dismisses the dialog, whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface

object DismissOnClickListener:DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

    }
}
