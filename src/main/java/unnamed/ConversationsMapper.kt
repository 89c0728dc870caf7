/*
 * Extracts the conversation list from an API response body. Throws NullPointerException, which
 * fails the Rx stream, when the body or its conversations field is null.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse3

internal object ConversationsMapper :
    Function<ApiResponse3<ConversationListHolder>, List<Conversation>> {
    override fun apply(it: ApiResponse3<ConversationListHolder>): List<Conversation> {
        return it.body()!!.conversations!!
    }
}
