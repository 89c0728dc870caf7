package unnamed

import android.view.View
import android.widget.Button

/**
 * Handles done button click for selection list
 */
class DoneAddingClickListener(val parent: AddMemberInCallView,
                              val listener: AddMemberInCallView.AddMemberCallback): View.OnClickListener {


    override fun onClick(view: View?) {
        val btnDone = parent.findViewById<Button>(ViewIds.btnDoneAdding)!!
        //Disables button when clicked
        btnDone.isEnabled = false
        if (parent.selectedUsers.size > 0) {
            if (CallManager2.getInstance().getCallModel() != null) {
                ChatApplication.instance.joinChannel(EventSection.Call, SignalingEvent.addGroupMembers)
                //Invoke callback
                listener.onMembersSelected(parent.selectedUsers)
            }
        } else {
            //No user is selected
            listener.onCancel()
        }
    }
}
