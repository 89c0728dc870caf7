package unnamed

import android.content.DialogInterface

/** The mute dialog's "Cancel" button: closes the dialog. */
object MuteCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
