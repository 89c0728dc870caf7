/*
 * Handles the reply to marking a conversation read: a failure shows the server's message text, a
 * success marks it read in the local repository, and both hide progress.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Consumer
import unnamed.ResponseBody
import retrofit2.Response

class MarkConversationReadConsumer<T>(private val presenter: RecentPresenter, private val conversation: Conversation) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        if (!response.isSuccessful()) {
            // string() consumes the error body, so it is read only once here.
            val errorBody = presenter.extractMessageText(response.errorBody()!!.string())

            //--
            // Show error server message
            //--
            Logger2.error("TAG", "Failed to mark conversation as read server issue $errorBody")
            presenter.view.showErrorMessage(errorBody)
            presenter.view.hideProgress()

        } else {
            Logger2.info("TAG", "Conversation marked as read")
            presenter.recentRepository.updateReadStatus(conversation.id, true)
            presenter.view.hideProgress()
        }
    }
}
