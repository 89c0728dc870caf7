/*
 * Reads chatUser through it.a() and asserts non-null, so a missing holder throws.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

object ChatUserExtractor2 : sXb<xlc<ChatUserHolder>, ChatUser> {

    override fun apply(it: xlc<ChatUserHolder>): ChatUser {
        return it.a()!!.chatUser
    }

}
