/*
 * When the dialog is shown, calls the held presenter's invoke and ignores the dialog itself.
 */
package unnamed

import android.content.DialogInterface

class DialogShowListener3(
    private val owner: CalendarDismissTask,
    private val presenter: ScreenHost
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        presenter.invoke()
    }
}
