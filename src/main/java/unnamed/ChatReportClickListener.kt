package unnamed

import android.view.View

import android.content.Intent

class ChatReportClickListener(val owner: ConversationOptionsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Passes the conversation's user id and guid as strings with the secure flag to the report
        // screen.
        owner.startActivity(Intent().setClassName(owner.requireActivity(), "com.jalviria.ui.conversation.options.settings.ChatReportActivity")
                .putExtra("userId", owner.userProfileModel.userId.toString())
                .putExtra("userGuid", owner.userProfileModel.userGuid).putExtra("isSecure", owner.isSecure))
    }
}
