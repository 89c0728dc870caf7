/*
 * Applies the result of a delete-mail call. On a successful response it updates the locally stored
 * copy of the message named in the request. Otherwise it leaves local data alone and reports the
 * failure to the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response as ApiResponse

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest

class DeleteMailConsumer3(
    val presenter: ChatPresenter,
    val request: DeleteMailRequest
) : Consumer<ApiResponse<ResponseBody>> {
    override fun accept(response: ApiResponse<ResponseBody>) {
        if (response.isSuccessful) {
            Logger2.debug("TAG", "Mail delete inserted " + response.body())
            // Delete for everyone marks the stored message as deleted instead of removing it. Any
            // other delete removes it from the local store.
            if (this.request.deleteForEveryOne) {
                ChatRealmRepository.markMessageDeleted(
                    this.request.messageId,
                    this.request.conversationId
                )
            } else {
                ChatRealmRepository.deleteMessage(
                    this.request.messageId,
                    this.request.conversationId
                )
            }
        } else {
            // The title call dereferences view directly, while onAttach is called only if view is
            // not null.
            this.presenter.view
                .showTitle("Something went wrong, please try again later")
            val view = this.presenter.view
            view?.onAttach()
        }
    }
}
