/*
 * Hides the soft keyboard for the owner fragment's activity whenever the dialog is dismissed.
 */
package unnamed

import android.content.DialogInterface

class DismissListener(private val owner: ContactsFragment, private val contact: PhoneContact2?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        KeyboardUtils.hideKeyboard(owner.activity)
    }
}
