/*
 * Click handler that opens the group edit screen for the fragment's conversation, passing its id
 * and secure flag, then records a tracking event.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.conversation.EditGroupActivity

internal class GroupProfileClickListener(private val presenter: ConversationOptionsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(presenter.requireContext(), EditGroupActivity::class.java)
        intent.putExtra("conversationId", presenter.conversationId)
        intent.putExtra("isSecure", presenter.isSecure)
        // Brings an existing instance of the edit screen forward instead of stacking another.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        // The result comes back to the fragment under request code 100.
        presenter.startActivityForResult(intent, 100)
        presenter.chatApplication.trackEvent("groupprofile_editgroup")
    }
}
