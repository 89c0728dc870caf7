/*
 * Handles a delete-message reply. On success it caches the message id against the open
 * conversation's id and restarts the view. Otherwise it parses the error body, then logs and
 * toasts the parsed text.
 */
package unnamed

import retrofit2.Response
import okhttp3.ResponseBody

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer

class MessageDeleteConsumer(private val presenter: GroupChatPresenter2, private val message: Message) : Consumer<Response<ResponseBody>> {
	override fun accept(response: Response<ResponseBody>) {
		if (response.isSuccessful) {
			Logger2.info("TAG", "Message deleted")
			presenter.repository.cacheMessages(message.id, presenter.view.conversationDetails.id)
			presenter.view.start()
		} else {
			val errorMessage = presenter.parseMessage(response.errorBody()!!.string())
			Logger2.error("TAG", "Failed to delete message server issue $errorMessage")
			presenter.showToast(errorMessage)
		}
	}
}
