/*
 * Mapping function that takes the ChatUser out of an ApiResponse3's data and throws
 * NullPointerException when data is null.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.ChatUser

internal object ChatUserExtractor : Function<ApiResponse3<ChatUserHolder>, ChatUser> {
    override fun apply(apiResponse3: ApiResponse3<ChatUserHolder>): ChatUser {
        return apiResponse3.data!!.chatUser
    }
}
