/*
 * Click handler that dismisses the InviteEmailDialog it was built with.
 */
package unnamed

import android.view.View

class DismissSheetClickListener(private val dialog: InviteEmailDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
