package unnamed

import android.content.Intent
import android.view.View

/**
 * Opens group editing for the fragment's current conversation, then records an analytics event.
 */
internal class GroupProfileClickListener(private val presenter: ConversationOptionsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent().setClassName(presenter.requireContext(), "com.jalviria.ui.conversation.EditGroupActivity")
        intent.putExtra("conversationId", presenter.conversationId)
        intent.putExtra("isSecure", presenter.isSecure)
        // Brings an existing EditGroupActivity to the front instead of stacking a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        presenter.startActivity(intent)
        // The event is tracked after startActivity, so it fires on every click that reaches this
        // line.
        presenter.chatApplication.trackEvent("groupprofile_editgroup")
    }
}
