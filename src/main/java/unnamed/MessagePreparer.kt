/*
 * Stamps a message in place with the conversation id, a sentStatus of 2 and the secure flag, and
 * copies the id and the message's creation date onto each attachment.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class MessagePreparer<T : Any, R>(private val conversationId: String, private val secure: Boolean) : io.reactivex.functions.Function<T,R>{
    override fun apply(t: T): R {
        val message = t as Message
        prepareMessage(message)
        return message as R
    }

    fun prepareMessage(message: Message): Message {
        message.conversationId = conversationId
        message.sentStatus = 2
        message.isSecure = secure
        if (message.attachments.isNotEmpty()) {
            for (attachment in message.attachments) {
                with(attachment) {
                    // The label is required here: inside with(attachment), a bare conversationId
                    // would refer to the attachment's own property.
                    this.conversationId = this@MessagePreparer.conversationId
                    this.dateCreated = message.dateCreated
                }

            }
        }
        return message
    }
}
