/*
 * When the dialog is dismissed, calls KeyboardUtils.hideKeyboard with the owning fragment's
 * activity.
 */
package unnamed

import android.content.DialogInterface

class DialogDismissListener8(
    val owner: ContactsFragment,
    val model: PhoneContact2?
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        KeyboardUtils.hideKeyboard(this.owner.activity)
    }
}
