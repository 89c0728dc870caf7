package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.messages.Message

/**
 * Updates the conversation preview only for a message newer than the current last activity.
 */
class LastActivityUpdater(private val conversation: Conversation, private val message: Message) : K_b.a {
    override fun execute(realm: K_b) {
        // Equal timestamps keep the existing preview; lastActivity and chatUser must be non-null
        // or this throws.
        if (conversation.lastActivity!!.time < message.dateCreated) {
            conversation.lastActivity!!.content = MessageHelper.getLastMessageContent(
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
