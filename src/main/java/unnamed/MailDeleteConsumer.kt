/*
 * Handles the response to a mail delete request. On success it updates the local message cache; on
 * failure it shows a generic retry error.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

class MailDeleteConsumer<T>(
    private val owner: GroupChatPresenter, private val deleteRequest: DeleteMailRequest
) : Consumer<Response<ResponseBody>> {

    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            Logger2.log("TAG", "Mail delete inserted " + response.body())
            // Deletes for everyone go through cacheMessages. Any other delete removes the cached
            // message through deleteCachedMessage, keyed by message and conversation id.
            if (deleteRequest.deleteForEveryOne) {
                owner.repository.cacheMessages(deleteRequest.messageId, deleteRequest.conversationId)
            } else {
                owner.repository.deleteCachedMessage(deleteRequest.messageId, deleteRequest.conversationId)
            }
        } else {
            owner.showErrorMessage("Something went wrong, please try again later")
        }
    }
}
