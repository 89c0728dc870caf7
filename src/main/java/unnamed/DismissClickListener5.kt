/*
 * Shared stateless dialog button handler that only closes the dialog.
 */
package unnamed

import android.content.DialogInterface

object DismissClickListener5 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
