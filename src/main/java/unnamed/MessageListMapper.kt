package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

internal class MessageListMapper(
    private val host: ChatPresenter
) : Function<List<Message>, List<Message>> {
    override fun apply(messages: List<Message>): List<Message> {
        // Copies into a mutable list because groupMessages changes the list it is given.
        val messagesList: MutableList<Message> = java.util.ArrayList(messages)
        host.groupMessages(messagesList)
        return messagesList
    }
}
