/*
 * Handles the answer to a conversation lookup: on success it saves the returned details and opens
 * that chat, otherwise it logs the error body and shows a toast.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class UserConversationConsumer(
    private val view: UserConversationNavigator
) : Consumer<Response<ConversationDetailsWrapper>?> {

    override fun accept(response: Response<ConversationDetailsWrapper>?) {
        // A null response throws here, before either branch runs.
        if (response!!.isSuccessful) {
            Logger2.debug("TAG", "Go to users conversation from api")
            ChatRealmRepository.saveConversationDetails(response.body()?.conversationDetails)
            view.view.openChat(response.body()!!.conversationDetails!!.id)
        } else {
            Logger2.error("TAG", "Error loading users conversation from api " + response.errorBody())
            view.view.showToast("Failed to open chat window. Please try again")
        }
        // Runs after both branches, so the progress indicator is cleared on success and on
        // failure.
        view.view.hideProgress()
    }
}
