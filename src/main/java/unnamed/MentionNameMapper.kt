/*
 * Rx mapper from a server-fetched chat user to the held mention: caches the user, logs it, copies
 * its display name onto the mention and returns that same object.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import com.elrelix.chat_implementation.models.messages.Mention

class MentionNameMapper internal constructor(private val mention: Mention) : io.reactivex.functions.Function<ChatUser, Mention> {

    override fun apply(it: ChatUser): Mention {
        ChatRealmRepository.saveChatUser(it)
        Logger2.info("GroupChatRepository", "Got message mention name result from server, cache it " + it.objectId + " " + it.displayName + ".")
        mention.name = it.displayName
        return mention
    }
}
