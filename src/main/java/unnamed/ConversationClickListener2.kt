/*
 * Bridges a dialog button to RecentFragment's presenter: onClick passes the captured conversation
 * to deleteConversation and does not read the dialog or which arguments.
 */
package unnamed

import android.content.DialogInterface
import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * The delete confirmation's positive button: the conversation is deleted.
 */
internal class ConversationClickListener2(private val presenter: RecentFragment, private val conversation: Conversation) : DialogInterface.OnClickListener {
   public override fun onClick(dialog: DialogInterface, which: Int) {
      presenter.presenter.deleteConversation(conversation)
   }
}
