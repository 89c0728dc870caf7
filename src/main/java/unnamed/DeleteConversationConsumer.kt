/*
 * Handles the delete-conversation reply. On success, an active conversation is cleared locally, an
 * inactive one is deleted, and progress is hidden. On failure it logs and shows an error title. A
 * null getConversation() throws.
 */
package unnamed

import okhttp3.ResponseBody
import retrofit2.Response

import io.reactivex.functions.Consumer

internal class DeleteConversationConsumer<T> constructor(private val presenter: GroupSessionSender) : Consumer<Response<ResponseBody>> {

    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            val details = presenter.presenter.getConversation()!!
            if (details.isActive)
                ChatRealmRepository.clearConversation(presenter.presenter.getConversationId())
            else
                ChatRealmRepository.deleteConversation(presenter.presenter.getConversationId())
            presenter.presenter.view.hideProgress()
        } else {
            Logger2.log("TAG", "Failed to delete conversation server issue")
            presenter.presenter.view.showTitle("Failed to delete conversation")
        }
    }
}
