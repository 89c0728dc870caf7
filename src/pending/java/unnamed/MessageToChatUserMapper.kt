package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.functions.Function

/**
 * Fails with a null error when the response has no body.
 */
object MessageToChatUserMapper : Function<ApiResponse3<ChatUserHolder>, ChatUser> {
    override fun apply(it: ApiResponse3<ChatUserHolder>): ChatUser {
        return it.body()!!.chatUser
    }
}
