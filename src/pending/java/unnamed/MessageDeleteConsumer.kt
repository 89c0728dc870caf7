package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer

class MessageDeleteConsumer(private val presenter: GroupChatPresenter2, private val message: Message) : Consumer<ApiResponse3<ResponseBody>> {
	/**
	 * On success marks the message deleted locally for the current conversation and restarts the
	 * view.
	 */
	override fun accept(response: ApiResponse3<ResponseBody>) {
		if (response.isSuccessful) {
			Logger2.info("TAG", "Message deleted")
			presenter.repository.markMessageDeleted(message.id, presenter.view.getConversationDetails().id)
			presenter.view.start()
		} else {
			// errorBody is force-unwrapped, so a failed response without a body throws here.
			val errorMessage = presenter.extractMessage(response.errorBody()!!.string())
			Logger2.error("TAG", "Failed to delete message server issue $errorMessage")
			presenter.showToast(errorMessage)
		}
	}
}
