/*
 * Forwards each click to the dialog's callInviteByEmail.
 */
package unnamed

import android.view.View

internal class OwnerClickListener(private val dOwner: CallOptionsDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dOwner.callInviteByEmail()
    }
}
