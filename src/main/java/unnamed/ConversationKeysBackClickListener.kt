/*
 * Handles a click by calling the activity's onBackPressed, whichever view was clicked.
 */
package unnamed

import android.view.View

import com.jalviria.ui.chat.options.conversationKeys.ConversationKeysActivity

class ConversationKeysBackClickListener(private val activity: ConversationKeysActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.onBackPressed()
    }
}
