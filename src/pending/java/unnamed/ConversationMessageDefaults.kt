package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class ConversationMessageDefaults(
    @JvmField val conversationId: String,
    @JvmField val secure: Boolean
) : sXb<Message, Message> {

    /**
     * Fills conversation id, sent status and secure flag before the message is used.
     */
    override fun apply(o: Message): Message {

        return prepareMessage(o)
    }

    fun prepareMessage(message:Message):Message{

        message.setConversationId(conversationId)
        message.setSentStatus(2)
        message.setSecure(secure)

        // Attachments take the message's conversation id and creation date so they stay linked to
        // it.
        if (!message.attachments.isEmpty()) {

            for (attachment in message.attachments) {

                attachment.setConversationId(conversationId)
                attachment.setDateCreated(message.getDateCreated())
            }
        }

        return message
    }

}
