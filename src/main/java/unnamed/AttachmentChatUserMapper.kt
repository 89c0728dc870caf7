/*
 * Stores the received ChatUser with ChatRealmRepository, sets it on the held attachment and emits
 * that same attachment instance.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Attachment
import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.functions.Function

class AttachmentChatUserMapper(private val attachment: Attachment) :
        Function<ChatUser, Attachment> {
    @Throws(Exception::class) override fun apply(it: ChatUser): Attachment {
        // The user is saved before it is assigned, so if saving throws, the attachment keeps its
        // previous user.
        ChatRealmRepository.saveChatUser(it)
        attachment.chatUser = it
        return attachment
    }
}
