/*
 * Handles the response to a mark-as-unread request. On success, it logs, sets the conversation's
 * read state to false in the recent repository and hides progress. On failure, it extracts the
 * error text from the body, logs it, shows it and hides progress. A null conversation throws on
 * success.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Consumer
import unnamed.ResponseBody
import retrofit2.Response

internal class MarkUnreadObserver(private val presenter: RecentPresenter, val conversation: Conversation?) : Consumer<Response<ResponseBody>> {
    override fun accept(objectApiResponse: Response<ResponseBody>)
    {
        if (objectApiResponse.isSuccessful) {
            Logger2.info("TAG", "Conversation marked as unread")
            presenter.recentRepository.updateReadState(conversation!!.id, false)
            presenter.view.hideProgress()
        } else {
            val string = objectApiResponse.errorBody()!!.string()
            val error = presenter.extractMessageText(string)
            Logger2.error("TAG", "Failed to mark conversation as unread server issue $error")
            presenter.view.showError(error)
            presenter.view.hideProgress()
        }
    }
}
