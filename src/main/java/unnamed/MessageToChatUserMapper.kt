/*
 * Rx map step that extracts chatUser from a Retrofit response. A null body throws through !!, and
 * Rx delivers that as an error.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.functions.Function

object MessageToChatUserMapper : Function<retrofit2.Response<ChatUserHolder>, ChatUser> {
    override fun apply(it: retrofit2.Response<ChatUserHolder>): ChatUser {
        return it.body()!!.chatUser
    }
}
