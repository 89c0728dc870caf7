/*
 * Shared dialog button listener that simply dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface

object DismissClickListener8 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss();
    }
}
