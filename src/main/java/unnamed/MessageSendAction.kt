/*
 * Realm transaction that stamps the message with the current time and sets both the message and
 * its first attachment to status 1; it throws if there is no first attachment.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.realm.Realm

class MessageSendAction(private val message: Message) : Realm.Transaction {

    override fun execute(realm: Realm) {
        message.apply {
            dateCreated = DateUtils.now()
            sentStatus = 1
            attachments.first()!!.attachmentStatus = 1
        }
    }

}
