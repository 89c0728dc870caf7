/*
 * Handles a conversation details response in the group members screen: on success it saves the
 * details through the presenter's repository and passes the conversation id to showMessage;
 * otherwise it logs the error body text and shows an error.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class UserProfileConsumer2(
    private val presenter: GroupMembersPresenter
) : Consumer<Response<ConversationDetailsWrapper>> {

    override fun accept(response: Response<ConversationDetailsWrapper>) {
        if (response!!.isSuccessful()) {
            Logger2.debug("TAG", "Go to user profile from api")
            presenter.contactsRepository.saveConversationDetails(response.body()!!.conversationDetails!!)
            presenter.view.showMessage(response.body()!!.conversationDetails!!.id)
        } else {
            Logger2.error("TAG", "Error loading user profile from api " + response.errorBody()?.string())
            presenter.view.showError("Failed to open users profile. Please try again")
        }
        // Runs after either branch, so loading is always hidden.
        presenter.view.hideLoading()
    }
}
