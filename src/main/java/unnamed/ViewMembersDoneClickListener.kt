package unnamed

import android.app.Dialog
import android.view.View

/** Starts the user's meeting room with the waiting participants chosen; the others keep waiting. */
class ViewMembersDoneClickListener(private val runnable: ViewMembersDialogRunnable, private val adapter: ParticipantAdapter,
                                   private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val chosen = ArrayList(adapter.selectedParticipants)
        CallLauncher.createMeetingRoom(chosen, adapter.count - chosen.size)
        dialog.dismiss()
    }
}
