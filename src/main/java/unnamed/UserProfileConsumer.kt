/*
 * Handles the conversation-details response. On success it saves the details to the contacts
 * repository and shows their id as the title; otherwise it logs the failure and shows an error
 * message. Loading is hidden in either case.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class UserProfileConsumer(private val presenter: GroupMembersPresenter) : Consumer<Response<ConversationDetailsWrapper>> {

    @Throws(Exception::class)
    override fun accept(response: Response<ConversationDetailsWrapper>) {
        if (response.isSuccessful()) {
            Logger2.debug("TAG", "Go to user profile from api")
            // A successful response must carry a body with conversation details, or this throws.
            presenter.contactsRepository.saveConversationDetails(response.body()!!.conversationDetails!!)
            presenter.view.showTitle(response.body()!!.conversationDetails!!.id)
        } else {
            Logger2.error("TAG", "Error loading user profile from api " + response.message())
            presenter.view.showError("Failed to open users profile. Please try again")
        }

        presenter.view.hideLoading()

    }
}
