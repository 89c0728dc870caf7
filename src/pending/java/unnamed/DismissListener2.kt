/*
 * When the dialog is dismissed, tells the group chat fragment's presenter that no dialog is
 * visible.
 */
package unnamed

import android.content.DialogInterface

internal class DismissListener2(private val host: GroupChatFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        GroupChatFragment.getPresenter(host).setDialogVisible(false)
    }
}
