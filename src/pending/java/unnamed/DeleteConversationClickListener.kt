package unnamed

import android.app.AlertDialog
import android.view.View
import com.jalviria.R

internal class DeleteConversationClickListener(private val fragment: ConversationOptionsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val alert = AlertDialog.Builder(fragment.Ia())
        alert.setTitle("Delete Conversation")
        alert.setMessage(R.string.delete_conversation_warning)
        alert.setNegativeButton("Cancel", CancelClickListener3)
        alert.setPositiveButton("Delete", DeleteConfirmClickListener(this))
        // The show call does not wait, so the logging below runs whether or not deletion is
        // confirmed.
        alert.create().show()

        // typeId 0 logs a user-profile event; every other type logs a group-profile event.
        if (ConversationOptionsFragment.getConversation(fragment).typeId == 0) {
            ConversationOptionsFragment.requireApplication(fragment).logEvent("userprofile_deleteconversation")
        } else {
            ConversationOptionsFragment.requireApplication(fragment).logEvent("groupprofile_deleteconversation")
        }
    }
}
