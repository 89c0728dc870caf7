/*
 * Asks for confirmation before deleting a conversation and hands the Delete choice to
 * DeleteConfirmClickListener. It also logs an analytics event for the click.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import com.jalviria.R

class DeleteConversationClickListener(val fragment: ConversationOptionsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val alert = AlertDialog.Builder(fragment.requireContext())
        alert.setTitle("Delete Conversation")
        alert.setMessage(R.string.delete_conversation_warning)
        alert.setNegativeButton("Cancel", MuteCancelListener)
        alert.setPositiveButton("Delete", DeleteConfirmClickListener(this))
        alert.create().show()

        // The event is logged as soon as the dialog opens, whether or not deletion is confirmed. A
        // typeId of 0 logs the user-profile event; any other value logs the group one.
        if (fragment.conversation.typeId == 0) {
            fragment.chatApplication.logEvent("userprofile_deleteconversation")
        } else {
            fragment.chatApplication.logEvent("groupprofile_deleteconversation")
        }
    }
}
