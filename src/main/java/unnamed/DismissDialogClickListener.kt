/*
 * Dismisses whichever dialog was clicked, for any button; a null dialog is ignored.
 */
package unnamed

import android.content.DialogInterface

object DismissDialogClickListener:DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        p0?.dismiss()
    }
}
