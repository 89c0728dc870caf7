/*
 * A mapping step that stamps each message with the given conversation id, a sent status of 2 and
 * the secure flag, and copies that id and the message's creation date onto every attachment.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

class ConversationMessageDefaults(
    @JvmField val conversationId: String,
    @JvmField val secure: Boolean
) : Function<Message, Message> {

    override fun apply(o: Message): Message {

        return prepareMessage(o)
    }

    /**
     * Mutates and returns the same instance rather than a copy.
     */
    fun prepareMessage(message:Message):Message{

        message.conversationId = conversationId
        message.sentStatus = 2
        message.isSecure = secure

        if (!message.attachments.isEmpty()) {

            for (attachment in message.attachments) {

                attachment.conversationId = conversationId
                attachment.dateCreated = message.dateCreated
            }
        }

        return message
    }

}
