/*
 * On click, opens the shared media screen with the fragment's conversation id and secure flag as
 * extras, then logs an event chosen by conversation type.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.sharedmedia.SharedMediaActivity


class SharedMediaClickListener(private val fragment: ConversationOptionsFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            val intent = Intent(fragment.requireContext(), SharedMediaActivity::class.java)
            intent.putExtra("conversationId", fragment.conversationId)
            intent.putExtra("isSecure", fragment.isSecure)
            // Assigning flags replaces any flags set earlier on this intent rather than adding to
            // them.
            intent.flags = 131072
            fragment.startActivity(intent)

            // Type id 0 logs the user-profile event; any other type id logs the group-profile
            // event.
            if (fragment.conversation.typeId == 0)
            {
                fragment.chatApplication
                    .logEvent("userprofile_sharedmedia")
            }
            else
            {
                fragment.chatApplication
                    .logEvent("groupprofile_sharedmedia")
            }

        }
}
