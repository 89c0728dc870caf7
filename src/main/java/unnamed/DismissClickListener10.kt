/*
 * A single shared, stateless dialog button handler that only dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface

object DismissClickListener10 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
