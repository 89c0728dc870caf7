/*
 * Handles a conversation details response. On success it saves the details through the repository,
 * opens the user profile by their id and finishes the view. On failure it parses the error body
 * into a message, then logs it and shows it.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class ConversationDetailsHandler(val presenter: GroupChatPresenter) : Consumer<Response<ConversationDetailsWrapper>> {

    override fun accept(result: Response<ConversationDetailsWrapper>) {
        if (result.isSuccessful) {
            Logger.debug("GroupChatPresenter", "Go to user profile from api")
            presenter.repository.saveConversation(result.body()!!.conversationDetails!!)
            presenter.view.openUserProfile(result.body()!!.conversationDetails!!.id)
            presenter.view.finish()
        } else {
            val message = presenter.parseMessage(result.errorBody()!!.string())
            Logger.error("TAG", "Failed to delete conversation server issue $message")
            presenter.view.showError(message)
        }
    }
}
