/*
 * RxJava mapping step that sets the emitted chat user on the held message and returns that same
 * message object.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

class ChatUserAttacher(private val message: Message) : Function<ChatUser, Message> {
    override fun apply(chatUser: ChatUser): Message {
        message.chatUser = chatUser
        return message
    }
}
