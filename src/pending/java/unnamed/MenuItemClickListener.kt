/*
 * Sends a group member popup menu choice to the adapter's member click listener. The member at the
 * stored position goes to the handler for message, audio call, video call, profile or removal.
 */
package unnamed

import android.view.MenuItem

import com.jalviria.R

class MenuItemClickListener(val owner: GroupMembersAdapter, val position: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {

        // Item ids not listed do nothing.
        when (menuItem.itemId) {

            R.id.send_message -> GroupMembersAdapter.getGroupMemberClickListener(owner).onMessage(GroupMembersAdapter.memberAt(owner, position))
            R.id.audio_call -> GroupMembersAdapter.getGroupMemberClickListener(owner).onAudioCall(GroupMembersAdapter.memberAt(owner, position))
            R.id.video_call -> GroupMembersAdapter.getGroupMemberClickListener(owner).onVideoCall(GroupMembersAdapter.memberAt(owner, position))
            R.id.view_profile -> GroupMembersAdapter.getGroupMemberClickListener(owner).onViewProfile(GroupMembersAdapter.memberAt(owner, position))
            R.id.remove_from_group -> GroupMembersAdapter.getGroupMemberClickListener(owner).onRemove(GroupMembersAdapter.memberAt(owner, position))
        }
        // Returning false reports the click as not consumed, even when a handler ran.
        return false
    }
}
