/*
 * Handles the conversation-details response. On success it saves the details, then shows their
 * info by id; on failure it shows a retry message. Either way, the requests view is reset to
 * empty.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class ConversationDetailsConsumer2(
        private val presenter: ContactsPresenter3
) : Consumer<Response<ConversationDetailsWrapper>> {

    override fun accept(re: Response<ConversationDetailsWrapper>) {
        if (re.isSuccessful) {
            Logger2.info("TAG", "Go to user profile from api")
            // Throws if a successful response has no body or no details.
            val conversationDetails = re.body()?.conversationDetails!!
            presenter.contactsRepository.saveConversationDetails(conversationDetails)
            presenter.view.showInfo(conversationDetails.id)
            presenter.view.showEmptyRequests()
        } else {
            presenter.view.showMessage("Failed to open chat window. Please try again")
            presenter.view.showEmptyRequests()
        }
    }
}
