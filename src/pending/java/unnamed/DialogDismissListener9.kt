/*
 * Dismiss listener that disables the owner fragment's presenter every time the dialog is
 * dismissed.
 */
package unnamed

import android.content.DialogInterface

class DialogDismissListener9(private val owner: ChatWindowFragment) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface) {
        owner.presenter.setEnabled(false)
    }

}
