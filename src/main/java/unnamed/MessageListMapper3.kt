/*
 * Hands groupMessages a copy of the incoming list and returns that copy, so the original list is
 * never passed on.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

class MessageListMapper3(private val owner: GroupChatPresenter2) : Function<List<Message>, List<Message>> {
    override fun apply(messages: List<Message>): List<Message> {
        val sublist = ArrayList<Message>(messages)
        owner.groupMessages(sublist)
        return sublist
    }
}
