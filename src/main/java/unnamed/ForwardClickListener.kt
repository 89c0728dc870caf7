/*
 * Clicking the view asks the dialog to transfer the call.
 */
package unnamed

import android.view.View

class ForwardClickListener(private val owner: CallOptionsDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.requestTransferCall()
    }
}
