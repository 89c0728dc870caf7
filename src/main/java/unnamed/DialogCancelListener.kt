/*
 * When the dialog is cancelled, for example by back or an outside tap, it disables the host's NFC
 * callbacks.
 */
package unnamed

import android.content.DialogInterface

internal class DialogCancelListener(
    private val host: DisableNfcCallbacksAction
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        host.disableNfcCallbacks()
    }
}
