package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * After the server took the group's new name and picture, stores them (ConversationUpdateTask)
 * and closes the view; a refused update changes nothing.
 */
class ChatRequestConsumer(private val presenter: ProfileImagePresenter, val conversationId: String, val callback: ConversationUpdate) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            ChatRealmRepository.getRealm().executeTransaction(ConversationUpdateTask(this))
            ProfileImagePresenter.getView(presenter).finishView()
        }
    }
}
