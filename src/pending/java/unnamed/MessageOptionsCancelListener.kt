/*
 * On any dismissal of the message options dialog, clears the presenter's options-dialog-shown
 * flag.
 */
package unnamed

import android.content.DialogInterface

internal class MessageOptionsCancelListener(private val host: GroupChatFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        GroupChatFragment.getPresenter(host).setOptionsDialogShown(false)
    }
}
