/*
 * Passes the picked option index and its conversation to the fragment's presenter, then closes the
 * dialog.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.chat_implementation.models.conversation.Conversation

class ConversationChoiceListener(private val owner: RecentFragment, private val conversation: Conversation) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.presenter.onConversationOptionSelected(conversation, which)
        dialog?.dismiss()
    }
}
