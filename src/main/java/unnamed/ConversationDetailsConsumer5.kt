/*
 * Consumes the server reply for conversation details. On success it logs, stores the details in
 * ChatRealmRepository and shows the conversation's status by id and secret flag. On failure it
 * logs the HTTP message and shows a retry title instead.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Consumer

class ConversationDetailsConsumer5(private val presenter: ConversationPresenter) : Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(response: Response<ConversationDetailsWrapper>) {
        if (response.isSuccessful) {
            Logger2.debug("TAG", "Conversation details loaded from server")
            ChatRealmRepository.saveConversationDetails(response.body()!!.conversationDetails)
            // The third argument is always false on this path.
            presenter.view.showStatus(response.body()!!.conversationDetails!!.id, response.body()!!.conversationDetails!!.isSecret, false)
        } else {
            Logger2.debug("TAG", "Error getting conversation from server ${response.message()}")
            presenter.view.showTitle("Something went wrong, please try again later")
        }
    }
}
