package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

/**
 * Result of fetching a contact's conversation for openUserProfile: the conversation is cached and
 * opened, or a message tells the user it failed.
 */
class ProfileNavigationHandler(
        private val presenter: ContactsPresenter3
) : Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(re: Response<ConversationDetailsWrapper>) {
        val conversationDetails = re.body()?.conversationDetails
        if (re.isSuccessful && conversationDetails != null) {
            Logger2.info("TAG", "Go to user profile from api")
            presenter.contactsRepository.saveConversationDetails(conversationDetails)
            presenter.view.showErrorMessage(conversationDetails.id)
        } else {
            presenter.view.showMessage("Failed to open chat window. Please try again")
        }
        presenter.view.showEmptyRequests()
    }
}
