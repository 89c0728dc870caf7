/*
 * Starts user selection to create a group from the current conversation. The conversation's
 * contact is passed as the single preselected member, and an analytics event is tracked
 * afterwards.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.userselection.UserSelectionActivity

internal class CreateGroupClickListener(
    private val fragment: ConversationOptionsFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val members = ArrayList<SelectedUser>()
        val jb = SelectedUser()
        val contact = fragment.presenter.getConversation()
        // Throws NullPointerException if the presenter has no conversation or the conversation has
        // no contact.
        jb.userId = contact?.contact?.objectId!!
        jb.fullName = fragment.presenter.getConversation()?.name
        jb.groupId = fragment.conversationId
        jb.isGroup = false
        jb.profilePicture = fragment.presenter.getConversation()?.picture
        members.add(jb)

        val intent = Intent(fragment.requireContext(), UserSelectionActivity::class.java)
        intent.putExtra("conversationId", fragment.conversationId)
        intent.putExtra("mode", 1)
        intent.putExtra("groupsAllowed", false)
        intent.putParcelableArrayListExtra("currentMembers", members)
        // REORDER_TO_FRONT brings an existing UserSelectionActivity forward instead of stacking a
        // new instance.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        fragment.startActivity(intent)
        fragment.chatApplication.trackEvent("userprofile_creategroup")
    }
}
