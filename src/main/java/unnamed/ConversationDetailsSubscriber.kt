/*
 * Handles the conversation details response. The view's endCall runs first for every response;
 * only on success is the conversation saved to Realm and its id passed to the view's showError.
 */
package unnamed

import retrofit2.Response as ApiResponse3

import io.reactivex.functions.Consumer

internal class ConversationDetailsSubscriber(
    private val presenter: ChatForwardPresenter
) : Consumer<ApiResponse3<ConversationHolder>> {
    override fun accept(apiResponse: ApiResponse3<ConversationHolder>) {
        presenter.view.endCall()
        if (apiResponse.isSuccessful) {
            val results = apiResponse.body()
            ChatRealmRepository.saveConversation(results?.conversation)
            // Throws NullPointerException when the body or its conversation is null.
            presenter.view.showError(results?.conversation?.id!!)
        }
    }
}
