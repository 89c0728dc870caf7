/*
 * Shows a confirmation dialog before leaving a conversation and records an analytics event each
 * time the dialog opens.
 */
package unnamed

import android.app.AlertDialog
import android.view.View

class LeaveConversationClickListener(val fragment: ConversationOptionsFragment): View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(fragment.requireContext())
        builder.setTitle("Leave Conversation")
        builder.setMessage("Are you sure you want to leave this conversation? You will stop receiving messages and calls.")
        // Choosing Leave runs RetryClickListener4, which receives this listener.
        builder.setPositiveButton("Leave", RetryClickListener4(this))

        builder.setNegativeButton("Cancel", DismissClickListener7)
        builder.create().show()

        // The event is tracked when the dialog is shown, before the user chooses, so it counts
        // prompts whether or not the user leaves.
        fragment.chatApplication.trackEvent("groupprofile_leaveconversation")
    }

}
