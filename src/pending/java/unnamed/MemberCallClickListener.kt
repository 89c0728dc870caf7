/*
 * Moves a member from the out-of-call list to the in-call list on click. It marks the member as
 * contacting and notifies the owner's callback, then relabels the row and hides its resend button.
 * Finally it refreshes both section counts.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.jalviria.R

class MemberCallClickListener(
    private val owner: MemberListView,
    private val state: UserModel,
    private val outCallList: LinearLayout,
    private val memberView: View
) : View.OnClickListener {
    override fun onClick(view: View?) {
        state.setState(MemberState.Contacting.canonicalForm())
        owner.callback?.onMemberContacting(state)
        // Removing the view first lets it be added to the in-call list, since a view can have only
        // one parent.
        outCallList.removeView(memberView)
        memberView.findViewById<TextView>(R.id.txtUserStatus).setText(R.string.user_contacting)
        memberView.findViewById<Button>(R.id.btnResend).visibility = View.GONE
        owner.rootView.findViewById<LinearLayout>(R.id.llMembersInCall).addView(memberView)
        // Counts are read after the move, so with two members in call before the click the header
        // reads In group call (3).
        owner.rootView.findViewById<TextView>(R.id.txtMembersInCall).text =
            String.format(
                "In group call (%d)",
                owner.findViewById<LinearLayout>(R.id.llMembersInCall).childCount
            )
        owner.rootView.findViewById<TextView>(R.id.txtMembersOutCall).text =
            String.format(
                "Not in group call (%d)",
                owner.findViewById<LinearLayout>(R.id.llMembersOutCall).childCount
            )
    }
}
