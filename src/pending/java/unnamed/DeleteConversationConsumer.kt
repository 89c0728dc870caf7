package unnamed

import io.reactivex.functions.Consumer

/**
 * Active conversations are cleared locally, inactive ones deleted, after the server confirms.
 */
internal class DeleteConversationConsumer<T> constructor(private val presenter: GroupSessionSender) : Consumer<ApiResponse3<ResponseBody>> {

    override fun accept(response: ApiResponse3<ResponseBody>) {
        if (response.isSuccessful) {
            // Throws if the presenter holds no conversation.
            val details = presenter.presenter.getConversation()!!
            if (details.isActive())
                ChatRealmRepository.clearConversation(presenter.presenter.getConversationId())
            else
                ChatRealmRepository.deleteConversation(presenter.presenter.getConversationId())
            presenter.presenter.getView().onConversationDeleted()
        } else {
            Logger2.log("TAG", "Failed to delete conversation server issue")
            presenter.presenter.getView().showError("Failed to delete conversation")
        }
    }
}
