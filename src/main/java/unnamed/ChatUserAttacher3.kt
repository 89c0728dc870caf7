/*
 * Rx mapping step that logs the sender id, sets the fetched ChatUser on the captured message and
 * returns that same, now mutated, message.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message

class ChatUserAttacher3(private val message: Message) : io.reactivex.functions.Function<ChatUser, Message> {

    override fun apply(chatUser: ChatUser): Message {
        Logger2.log("GroupChatRepository", "Got message sender result from server, cache it ${chatUser!!.objectId}.")
        message.chatUser = chatUser
        return message
    }

}
