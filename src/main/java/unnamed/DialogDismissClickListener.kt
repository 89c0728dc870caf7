/*
 * Tells the dialog's listener, if set, about the cancel, then dismisses the dialog.
 */
package unnamed

import android.view.View

class DialogDismissClickListener(val hb: RemoveMemberConfirmDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        hb.listener?.onCancel()
        hb.dismiss()
    }
}
