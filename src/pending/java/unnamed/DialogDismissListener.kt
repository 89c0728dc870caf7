/*
 * On any dismissal of the dialog, tells the fragment's presenter that no dialog is showing.
 */
package unnamed

import android.content.DialogInterface

internal class DialogDismissListener(private val host: ChatWindowFragment) : DialogInterface.OnDismissListener {
   public override fun onDismiss(dialog: DialogInterface) {
      ChatWindowFragment.getPresenter(host).setDialogShowing(false)
   }
}
