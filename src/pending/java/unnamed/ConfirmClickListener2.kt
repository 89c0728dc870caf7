package unnamed

import android.content.DialogInterface

/**
 * Handles the click event from the dialog
 */
internal class ConfirmClickListener2(
    private val host: BlockContactClick
) : DialogInterface.OnClickListener {
    /**
     * Re-enables the dialog host before dismissing so the screen is usable again.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        host.owner.getDialogHost().setEnabled(true)
        dialog.dismiss()
    }
}
