/*
 * Dismisses its dialog for any button; one shared instance serves every dialog.
 */
package unnamed

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
