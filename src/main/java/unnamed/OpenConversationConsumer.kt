/*
 * Handles the API reply for conversation details. On success it saves them in the contacts
 * repository and passes their id to view.showWarning. On failure it logs the error body and shows
 * an error.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class OpenConversationConsumer(val presenter: GroupMembersPresenter) :
    Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(response: Response<ConversationDetailsWrapper>) {
        if (response.isSuccessful()) {
            Logger.d("TAG", "Go to users conversation from api")
            // body and conversationDetails are asserted non-null. A successful reply without them
            // throws before hideLoading is reached.
            this.presenter.contactsRepository
                .saveConversationDetails(response.body()!!.conversationDetails!!)
            this.presenter.view
                .showWarning(response.body()!!.conversationDetails!!.id)
        } else {
            Logger.e("TAG", "Error loading users conversation from api " + response.errorBody()?.string())
            this.presenter.view
                .showError("Failed to open chat window. Please try again")
        }
        // Runs on both paths so that the loading indicator is hidden whatever the response code.
        this.presenter.view.hideLoading()
    }
}
