/*
 * Opens the group members screen for the fragment's conversation, passing whether it is secure,
 * and then records a groupprofile_viewmembers event.
 */
package unnamed

import android.view.View
import com.jalviria.ui.chat.options.groupmembers.GroupMembersActivity

class GroupProfileMembersListener(private val owner: ConversationOptionsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = owner.activity?.let {
            // conversationId must be non-null here, or the !! throws.
            GroupMembersActivity.createIntent(it, owner.conversationId!!, owner.isSecure)
        }
        owner.startActivity(intent)
        val application = owner.chatApplication
        application.trackEvent("groupprofile_viewmembers")
    }
}
