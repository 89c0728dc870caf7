package unnamed

import android.view.MenuItem
import com.jalviria.R

class ContactMenuListener(
    private val adapter: GroupMembersAdapter,
    private val position: Int
) : uc.b {

    /**
     * Each listed menu id sends the member at the captured position to one listener method.
     * Unlisted ids do nothing. It always returns false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.audio_call -> adapter.getListener().onUserClick(adapter.getMemberAt(position))
            R.id.send_message -> adapter.getListener().onUserUnblock(adapter.getMemberAt(position))
            R.id.video_call -> adapter.getListener().onUserRemove(adapter.getMemberAt(position))
            R.id.view_profile -> adapter.getListener().onUserBlock(adapter.getMemberAt(position))
        }
        return false
    }
}
