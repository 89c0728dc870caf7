/*
 * Invite button handler: it sends an invite for this single contact through the selector's
 * list-based method, then disables the row's send-invite button if the button is found.
 */
package unnamed

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView

internal class SendInviteClickListener(
    private val owner: ContactSelector,
    private val item: ContactItem,
    private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val items: ArrayList<ContactItem> = ArrayList()
        items.add(item)
        owner.markAndSendInvites(items)
        val button = holder.itemView.findViewById<Button>(ViewIds2.sendInvite)
        button?.setEnabled(false)
    }
}
