/*
 * Dismisses the InviteEmailDialog it was given whenever its view is clicked.
 */
package unnamed

import android.view.View

class DismissClickListener9(private val dialog: InviteEmailDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
