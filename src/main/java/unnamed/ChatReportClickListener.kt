/*
 * Starts the chat report screen for the fragment's profile user, passing the id as a string, the
 * GUID and the fragment's secure flag.
 */
package unnamed

import android.view.View

import com.jalviria.ui.conversation.options.settings.ChatReportActivity

class ChatReportClickListener(val owner: ConversationOptionsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.startActivity(ChatReportActivity.start(owner.requireActivity(), owner.userProfileModel.userId.toString(),
                owner.userProfileModel.userGuid, owner.isSecure))
    }
}
