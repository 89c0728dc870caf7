/*
 * Dismisses the owning CalendarDismissTask whenever the dialog this listener is attached to is
 * cancelled.
 */
package unnamed

import android.content.DialogInterface

class CancelDialogListener2(val owner: CalendarDismissTask, val callback: ScreenHost?):
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        owner.dismiss()

    }

}
