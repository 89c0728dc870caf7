/*
 * Unwraps a Retrofit response into the chatUser of its ChatUserHolder body, throwing a
 * NullPointerException when the body is null.
 */
package unnamed
import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.functions.Function

object ChatUserExtractor3 : Function<ApiResponse3<ChatUserHolder>, ChatUser> {

    override fun apply(it: ApiResponse3<ChatUserHolder>): ChatUser {
        return it.body()!!.chatUser
    }

}
