/*
 * Stateless singleton that closes the dialog whichever button is pressed.
 */
package unnamed

import android.content.DialogInterface

object DismissDialogListener3 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
