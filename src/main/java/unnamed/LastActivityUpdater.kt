/*
 * A Realm transaction that refreshes a conversation's last-activity preview from a message, but
 * only when the message is newer than the stored activity.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.messages.Message
import io.realm.Realm

class LastActivityUpdater(private val conversation: Conversation, private val message: Message) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // The comparison is strict, so a message with the same time leaves the preview unchanged,
        // and an older one never overwrites it. lastActivity and chatUser must be non-null.
        if (conversation.lastActivity!!.time < message.dateCreated) {
            conversation.lastActivity!!.content = MessagePreviewFormatter.buildPreview(
                message.content,
                message.chatUser!!.shortName,
                message.chatUser!!.objectId,
                message.mentions,
                message.attachments
            )
            conversation.lastActivity!!.time = message.dateCreated
        }
    }
}
