/*
 * Click listener that asks the dialog to callTransferCall on every click.
 */
package unnamed

import android.view.View

class ActionClickListener2(private val owner: CallOptionsDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.callTransferCall()
    }
}
