/*
 * Handles an API response that carries conversation details. On success, it saves the conversation
 * to the repository, opens the user profile for its id and hides loading. On failure, it turns the
 * error body into a message, logs it and shows it as a toast.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

internal class DeleteConversationObserver(private val presenter: GroupChatPresenter2) : Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(objectApiResponse: Response<ConversationDetailsWrapper>)
    {
        if (objectApiResponse.isSuccessful)
        {
            Logger2.info(
                "GroupChatPresenter",
                "Go to user profile from api"
            )
            presenter.repository.saveConversation(objectApiResponse.body()!!.conversationDetails!!)
            presenter.view.openUserProfile(objectApiResponse.body()!!.conversationDetails!!.id)
            presenter.view.hideLoading()
        }
        else
        {
            val string = objectApiResponse.errorBody()!!.string()
            val error: String = presenter.parseMessage(string)
            Logger2.error("TAG", "Failed to delete conversation server issue $error")
            presenter.showToast(error)
        }
    }
}
