/*
 * Dismiss listener that calls the owner's disableNfcCallbacks every time the dialog closes,
 * however it was closed.
 */
package unnamed

import android.content.DialogInterface

class OnDismissRefreshListener(private val owner: DisableNfcCallbacksAction) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface) {
        owner.disableNfcCallbacks()
    }

}
