/*
 * On a successful response, stores the returned conversation details and the conversation mapped
 * from them, then forwards the held message to that conversation's id. Unsuccessful responses are
 * ignored. A successful response without a body or details throws at the non-null assertions.
 */
package unnamed

import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer

internal class ConversationCreatedConsumer<T> constructor(private val presenter: ChatForwardPresenter, private val message: Message) : Consumer<ApiResponse3<ConversationDetailsWrapper>> {

    override fun accept(response: ApiResponse3<ConversationDetailsWrapper>) {
        if (response.isSuccessful) {
            ChatRealmRepository.saveConversationDetails(response.body()?.conversationDetails)
            ChatRealmRepository.saveConversation(Conversation.mapFrom(response.body()?.conversationDetails!!))
            presenter.forwardMessageTo(message, response.body()?.conversationDetails!!.id)
        }
    }
}
