/*
 * Closes the given popup dialog whenever the view it is attached to is clicked.
 */
package unnamed

import android.view.View

class DismissClickListener2(private val dialog: PopupDialog) : View.OnClickListener {

    override fun onClick(v : View) {
        dialog.dismiss()
    }
}
