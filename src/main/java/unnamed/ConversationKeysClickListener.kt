package unnamed

import android.view.View
import com.jalviria.ui.chat.options.conversationKeys.ConversationKeysActivity

/**
 * Click listener to launch the Keys screen when it is clicked in the options screen
 *
 * @property fragment the options screen
 */
class ConversationKeysClickListener(val fragment: ConversationOptionsFragment) : View.OnClickListener {
    /**
     * Handles the clicks on the keys button
     *
     * Launches the keys screen.
     * Logs the "userprofile_reportasspam" event
     *
     * @param view the clicked button
     */
    override fun onClick(view: View?) {
        // The contact's objectId selects the keys to show. A conversation without a contact throws
        // here.
        fragment.startActivity(fragment.activity?.let {
            ConversationKeysActivity.createIntent(
                it,
                fragment.conversation.contact!!.objectId
            )
        })
        // The event is logged on every click, after the screen start is requested.
        fragment.chatApplication.logEvent("userprofile_reportasspam")
    }
}
