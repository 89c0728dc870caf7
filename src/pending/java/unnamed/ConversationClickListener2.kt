package unnamed

import android.content.DialogInterface
import com.elrelix.chat_implementation.models.conversation.Conversation

/**
 * The chosen button index is ignored; any click opens the conversation.
 */
internal class ConversationClickListener2(private val presenter: RecentFragment, private val conversation: Conversation) : DialogInterface.OnClickListener {
   public override fun onClick(dialog: DialogInterface, which: Int) {
      presenter.getPresenter().onConversationOpened(conversation)
   }
}
