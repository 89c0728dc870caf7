/*
 * Pairs a message with its conversation id and converts it into a LastActivity preview. Event
 * messages keep their raw content, and other messages get a preview built from the content and the
 * sender's first name.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.LastActivity
import com.elrelix.chat_implementation.models.messages.Message

class ConversationMessage {

    var message: Message? = null
    var conversationId: String = ""

    fun toActivity(): LastActivity {
        val lastActivity = LastActivity()
        // The message must be set before conversion, because a null message throws here.
        val message = this.message!!
        if (message.isEventMessage) {
            lastActivity.content = message.content!!
        } else {
            // the preview is built with the sender's first name
            var mainTitle: String = message.content ?: ""
            val user = message.chatUser!!
            // Keeps the text before the first space, so "Ann Lee" gives "Ann"; a name without
            // spaces is used whole.
            val displayName = user.displayName.split(" ")[0]
            lastActivity.content = MessagePreviewFormatter.buildPreview(mainTitle, displayName, user.objectId, message.mentions, message.attachments)
        }
        lastActivity.id = message.id
        // Both dateCreated and typeId must be non-null, or the conversion throws.
        lastActivity.time = message.dateCreated!!
        lastActivity.typeId = message.typeId!!
        lastActivity.conversationId = conversationId
        return lastActivity
    }
}
