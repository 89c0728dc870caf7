package unnamed

import android.content.Intent
import android.view.View

import com.jalviria.ui.userselection.UserSelectionActivity

import java.util.ArrayList

/**
 * Opens UserSelectionActivity with the current members of the conversation
 */
class AddMembersClickListener(private val owner: ConversationOptionsFragment) : View.OnClickListener {

    override fun onClick(view: View) {

        val conversationMembers = ArrayList<SelectedUser>()
        // The conversation must be set, or this throws.
        for (each in ConversationRepository2.getChatMembers(owner.presenter.conversation!!)) {
            val selected = SelectedUser()
            // Throws NumberFormatException if a member's objectId is not numeric.
            selected.UserId = Integer.parseInt(each.objectId)
            selected.FullName = each.displayName
            // Members are always sent as single users, never groups.
            selected.IsGroup = false
            selected.ProfilePicture = each.pictureThumbnail
            conversationMembers.add(selected)
        }

        val intent = Intent(owner.requireContext(), UserSelectionActivity::class.java)
        intent.putExtra("conversationId", owner.getConversationId())
        intent.putExtra("groupsAllowed", false)
        // Selection mode 5 is passed; groups are not allowed.
        intent.putExtra("mode", 5)
        intent.putExtra("isSecure", owner.isSecureConversation)
        intent.putParcelableArrayListExtra("currentMembers", conversationMembers)
        // Reorders an existing selection screen to the front instead of creating a second one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        owner.startActivity(intent)
        owner.analytics.reportEvent("groupprofile_addmembers")
    }
}
