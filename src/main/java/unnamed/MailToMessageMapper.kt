/*
 * Copies the sender, creation date and conversation id from the captured Mail onto the Message,
 * marks it secure with sent status 2, and returns the same instance.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message

import io.reactivex.functions.Function

class MailToMessageMapper(private val mail: Mail) : Function<Message, Message> {
    override fun apply(o: Message): Message {
        applyMailHeaders(o)
        return o
    }

    fun applyMailHeaders(message: Message): Message {
        // Throws if the mail has no sender, no header, or no conversation id in its header.
        message.chatUser = ChatUser.mapFrom(mail.sender!!)
        message.dateCreated = mail.dateCreated
        message.conversationId = mail.header!!.conversationId!!
        message.sentStatus = 2
        message.isSecure = true
        // Each attachment gets the same conversation id as its message.
        if (!message.attachments.isEmpty()) {
            message.attachments.forEach { attachment ->
                attachment.conversationId = message.conversationId
            }
        }
        return message
    }

}
