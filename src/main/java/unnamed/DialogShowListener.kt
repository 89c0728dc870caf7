/*
 * Registers the owner's NFC callbacks only once the dialog is actually shown.
 */
package unnamed

import android.content.DialogInterface

class DialogShowListener(private val owner: NfcSetupAction) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        owner.registerNfcCallbacks()
    }
}
