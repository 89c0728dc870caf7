/*
 * Toggles the item at the captured position only while the adapter is in selection mode and the
 * request has not been sent yet.
 */
package unnamed

import android.view.View

class SendRequestClickListener(private val presenter: ContactInviteAdapter,private val request:ContactItem,private val position: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        if (presenter.selectionMode && !request.requestSent){
            presenter.toggleItem(position)
        }
    }
}
