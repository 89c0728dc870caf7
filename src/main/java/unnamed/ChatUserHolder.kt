package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

/**
 * Answer of the object look-up (ConversationService.getObjectIdentifier / fetchObject).
 */
class ChatUserHolder {
    lateinit var chatUser: ChatUser
}
