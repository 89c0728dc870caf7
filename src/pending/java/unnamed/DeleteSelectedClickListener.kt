/*
 * On click, passes the selected users to createMeetingRoom with the member count minus the
 * selection count (8 members, 3 selected gives 5), notifies the activity, then closes the dialog.
 */
package unnamed

import android.app.Dialog
import android.view.View

class DeleteSelectedClickListener(
    private val adapter: ViewMembersDialog,
    private val selection: ParticipantAdapter,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val list = selection.selectedUsers
        createMeetingRoom(list, adapter.members.size - list.size)
        adapter.activity.onMembersSelected()
        dialog.dismiss()
    }
}
