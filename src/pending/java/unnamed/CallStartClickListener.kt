/*
 * On click, starts a group call of the given type with the adapter's selected members and
 * dismisses the dialog. With no selected members it shows a toast instead. It needs a non-null
 * adapter and a fragment holder, because the non-null assertions throw otherwise.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.Toast

class CallStartClickListener(
    private val fragment: GroupChatFragment,
    private val selectedMembers: MemberListAdapter?,
    private val callType: CallType,
    private val dialog: Dialog?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (selectedMembers?.getSelectedMembers()!!.size > 0) {
            CallLauncher.startGroupCallWithParticipants(
                fragment.holder!!.conversationDetails,
                selectedMembers?.getSelectedMembers(),
                callType
            )
            dialog?.dismiss()
        } else ToastUtils.show(
            "Please select at least 2 people to start the call.",
            Toast.LENGTH_LONG
        )
    }
}
