/*
 * Click listener that dismisses the given dialog on any click.
 */
package unnamed

import android.app.Dialog
import android.view.View

class DismissClickListener6(val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
