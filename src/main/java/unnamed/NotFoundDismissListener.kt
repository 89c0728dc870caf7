package unnamed

import android.content.DialogInterface

/**
 * Hides the keyboard when the "number not found" dialog closes; the number is not used here.
 */
class NotFoundDismissListener(private val owner: ContactsFragment, private val phoneNo: String) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        KeyboardUtils.hideKeyboard(owner.activity)
    }
}
