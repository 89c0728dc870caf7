package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * After the server renamed the conversation (or changed its picture), stores the change
 * (ConversationUpdateCallback) and shows the details again.
 */
class ProfileLoadConsumer(val repository: ConversationPresenter, val presenter: ConversationUpdate) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            ChatRealmRepository.getRealm().executeTransaction(ConversationUpdateCallback(this))
            repository.view.showConversationDetails(repository.getConversation())
        } else {
            repository.view.showTitle("Something went wrong, please try again later!")
        }
    }
}
