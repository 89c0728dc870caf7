/*
 * On each text emission, posts a not-typing event for the conversation with the given typing users
 * and marks the presenter as not typing. The emitted text itself is ignored.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.functions.Consumer

class GroupMembersConsumer2(private val presenter: GroupChatFragment, private val conversationId: String, private val typingUsers: ArrayList<ChatUser>) : Consumer<CharSequence> {
    override fun accept(t: CharSequence) {
        presenter.postTypingEvent(false, conversationId, typingUsers)
        presenter.typingState = TypingState.isNotTyping
    }
}
