/*
 * Routes a popup menu choice for one list row to the adapter's listener. It passes the member at
 * the position captured when this listener was made.
 */
package unnamed

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.jalviria.R

class ContactMenuListener(
    private val adapter: GroupMembersAdapter,
    private val position: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.audio_call -> adapter.listener.onAudioCall(adapter.getMember(position))
            R.id.send_message -> adapter.listener.onSendMessage(adapter.getMember(position))
            R.id.video_call -> adapter.listener.onVideoCall(adapter.getMember(position))
            R.id.view_profile -> adapter.listener.onViewProfile(adapter.getMember(position))
        }
        // Returns false for every id, matched or not, so the item is reported as not consumed.
        return false
    }
}
