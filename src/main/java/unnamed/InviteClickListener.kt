/*
 * When a contact row's button is tapped, sends an invite for that single contact, then disables
 * the button.
 */
package unnamed

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView

internal class InviteClickListener(
  private val presenter: ContactInviteAdapter,
  private val member: ContactItem,
  private val holder: RecyclerView.ViewHolder
) : View.OnClickListener {

  override fun onClick(view: View) {
    val inviteeList = ArrayList<ContactItem>()
    inviteeList.add(member)

    // connectMode chooses invite requests over email invites; both take a list, here of one item.
    if (presenter.connectMode) {
      presenter.sendInviteRequests(inviteeList)
    } else {
      presenter.sendEmailInvites(inviteeList)
    }

    val itemView: View? = holder.itemView
    itemView?.findViewById<Button>(ViewIds2.sendInvite)?.isEnabled = false
  }
}
