/*
 * Sets the emitted ChatUser on the captured Message and returns that same Message instance, so
 * each call overwrites the previous user.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Message

import io.reactivex.functions.Function

class ChatUserAttacher2(private val message: Message):
            Function<ChatUser, Message> {
            override fun apply(it: ChatUser): Message? {
                message.chatUser = it
                return message
            }

        }
