/*
 * Handles a Retrofit conversation-details response. On success it saves the details to the local
 * repository and then hands the conversation id to the presenter's view. Unsuccessful responses
 * are ignored.
 */
package unnamed

import retrofit2.Response as ApiResponse

import io.reactivex.functions.Consumer

internal class ConversationResultConsumer(private val presenter: ChatForwardPresenter) : Consumer<ApiResponse<ConversationDetailsWrapper>> {
    override fun accept(response: ApiResponse<ConversationDetailsWrapper>) {
        if (response.isSuccessful) {
            val conversationDetails = response.body()
            ChatRealmRepository.saveConversationDetails(conversationDetails?.conversationDetails)
            presenter.view.showError(response.body()!!.conversationDetails!!.id)
        }
    }
}
