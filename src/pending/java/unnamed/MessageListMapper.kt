package unnamed

import com.elrelix.chat_implementation.models.messages.Message

internal class MessageListMapper(
    private val host: GroupChatPresenter
) : Function<List<Message>, List<Message>> {
    override fun apply(messages: List<Message>): List<Message> {
        // Copies into a mutable list because groupMessagesOf changes the list it is given.
        val messagesList: MutableList<Message> = java.util.ArrayList(messages)
        host.groupMessagesOf(messagesList)
        return messagesList
    }
}
