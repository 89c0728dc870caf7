package unnamed

import android.view.View

/**
 * "Block messages" / "Unblock messages" on the options screen: blocks or unblocks the contact of
 * the conversation, whichever it is not now.
 */
class BlockContactClick(val owner: ConversationOptionsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val blocked = owner.conversation.contact?.contactBlocked == true
        owner.presenter.toggleNotifications(!blocked)
        owner.chatApplication.trackEvent(if (blocked) "userprofile_unblockmessages" else "userprofile_blockmessages")
    }
}
