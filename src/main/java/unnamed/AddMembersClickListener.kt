/*
 * Copies each member of the presenter's current conversation into a SelectedUser and opens the
 * user selection screen with that list. The screen also receives the conversation id, the secure
 * flag and a fixed mode, and the click is then tracked as an analytics event.
 */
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
        // getConversation() must not be null here, or the click throws before anything opens.
        for (each in ConversationRepository2.getChatMembers(owner.presenter.getConversation()!!)) {
            val selected = SelectedUser()
            // objectId must parse as an integer, or parseInt throws NumberFormatException and the
            // screen is never opened.
            selected.userId = Integer.parseInt(each.objectId)
            selected.fullName = each.displayName
            selected.isGroup = false
            selected.profilePicture = each.pictureThumbnail
            conversationMembers.add(selected)
        }

        val intent = Intent(owner.requireContext(), UserSelectionActivity::class.java)
        intent.putExtra("conversationId", owner.conversationId)
        intent.putExtra("groupsAllowed", false)
        intent.putExtra("mode", 5)
        intent.putExtra("isSecure", owner.isSecure)
        intent.putParcelableArrayListExtra("currentMembers", conversationMembers)
        // Brings an existing UserSelectionActivity forward instead of stacking another copy.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        owner.startActivity(intent)
        owner.chatApplication.trackEvent("groupprofile_addmembers")
    }
}
