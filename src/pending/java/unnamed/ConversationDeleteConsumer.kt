package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails

internal class ConversationDeleteConsumer(
    private val view: ConversationPresenter
) :
    Consumer<ApiResponse3<ResponseBody>> {
    override fun accept(responseApiResponse: ApiResponse3<ResponseBody>) {
        if (responseApiResponse.isSuccessful()) {
            // Throws if the conversation is null when the response succeeds.
            val details: ConversationDetails = view.getConversation()!!
            // An active conversation is only emptied locally; an inactive one is removed entirely.
            if (details.isActive()) {
                ChatRealmRepository.clearConversation(view.getConversationId())
            } else {
                ChatRealmRepository.deleteConversation(view.getConversationId())
            }
            // Navigates back only on success; on failure the user stays and sees the error.
            view.getView().navigateBack()
        } else {
            Logger2.e("TAG", "Failed to delete conversation server issue")
            view.getView().showError("Failed to delete conversation")
        }
    }
}
