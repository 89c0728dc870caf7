/*
 * Click handler that runs the call options dialog's copy-room-link action on its owner.
 */
package unnamed

import android.view.View

internal class ViewClickDelegate(private val owner: CallOptionsDialog) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        CallOptionsDialog.callCopyRoomLink(owner)
    }
}
