package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Asks how to add people to the call; inviting contacts is handed to the listener. */
class AddParticipantsDialog(context: Context) : AlertDialog(context) {

    interface Listener {
        fun onInviteContactsClick()
    }

    private var listener: Listener? = null

    init {
        setTitle("Add participants")
        setButton(DialogInterface.BUTTON_POSITIVE, "Invite contacts") { _, _ -> listener?.onInviteContactsClick() }
        setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { dialog, _ -> dialog.dismiss() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
