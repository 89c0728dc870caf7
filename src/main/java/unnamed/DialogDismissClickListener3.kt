/*
 * Click listener that dismisses the dialog it was built with.
 */
package unnamed

import android.app.Dialog
import android.view.View

class DialogDismissClickListener3(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
