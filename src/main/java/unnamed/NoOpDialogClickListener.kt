/*
 * Dialog button listener with an empty body, for buttons that need no action.
 */
package unnamed

import android.content.DialogInterface

object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // do nothing
    }

}
