/*
 * Handles the server reply to a mark-as-read call for the presenter's current conversation. A
 * successful reply is logged and the conversation's flag is set in the local repository. Any other
 * reply is logged with its error body parsed by the presenter.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response
import okhttp3.ResponseBody

class MarkReadConsumer(private val presenter: GroupChatPresenter2) :
    Consumer<Response<ResponseBody>> {

    override fun accept(response: Response<ResponseBody>) {
        val TAG = "TAG"
        if (response.isSuccessful) {
            Logger2.info(TAG, "Conversation marked as read")
            // The conversation id is read from the view when the reply arrives, not when the
            // request was sent.
            ChatRealmRepository.setConversationUnread(presenter.view.conversationDetails.id, true)
        } else {
            // The not-null assertion relies on Retrofit giving unsuccessful responses an error
            // body.
            val errorBody = response.errorBody()
            Logger2.error(
                TAG,
                "Failed to mark conversation as read server issue " +
                    presenter.parseMessage(errorBody!!.string())
            )
        }
    }
}
