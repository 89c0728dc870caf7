/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package unnamed

import android.content.DialogInterface

object DismissClickListener7 : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
