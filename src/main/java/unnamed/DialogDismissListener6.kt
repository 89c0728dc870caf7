/*
 * When the dialog is dismissed, hides the soft keyboard for the host fragment's activity.
 */
package unnamed

import android.content.DialogInterface

class DialogDismissListener6(private val host: ContactsFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        KeyboardUtils.hideKeyboard(host.activity)
    }
}
