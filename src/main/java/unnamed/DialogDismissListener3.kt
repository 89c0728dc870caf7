/*
 * Forwards a dialog's dismissal to the owning CalendarDismissTask by calling its dismiss method.
 */
package unnamed

import android.content.DialogInterface

class DialogDismissListener3(private val owner: CalendarDismissTask,
                             private val callbacks: ScreenHost
): DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        owner.dismiss()
    }

}
