/*
 * RxJava map step that returns the chatUser from a Retrofit response body; a null body makes the
 * !! throw.
 */
package unnamed
import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse

import com.elrelix.chat_implementation.models.messages.ChatUser

object ChatUserMapper : Function<ApiResponse<ChatUserHolder?>, ChatUser?> {
    override fun apply(it: ApiResponse<ChatUserHolder?>): ChatUser? {
        return it.body()!!.chatUser
    }
}
