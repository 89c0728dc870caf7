package unnamed

import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * After a message is deleted for everyone on the server, shows it as deleted here too.
 */
class MessageDeleteCallback(private val presenter: GroupChatPresenter2, private val message: Message) :
        Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            presenter.repository.cacheMessages(message.id, presenter.view.conversationDetails.id)
            presenter.view.start()
        } else {
            presenter.view.hideLoading()
            presenter.showToast("Failed to delete message")
        }
    }
}
