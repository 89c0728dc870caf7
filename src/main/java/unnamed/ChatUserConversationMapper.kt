/*
 * Ignores its string input and returns the API call fetching chat-user details for the message's
 * chat user.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.ObservableSource
import retrofit2.Response

class ChatUserConversationMapper(val message: Message) : io.reactivex.functions.Function<String, ObservableSource<Response<ChatUserHolder>>> {
    override fun apply(s: String): ObservableSource<Response<ChatUserHolder>> {
        // Throws if the message has no chat user, because both arguments use !!.
        return ServiceFactory.getApiService().getChatUserDetails(message.chatUser!!.objectTypeId, message.chatUser!!.objectId)
    }
}
