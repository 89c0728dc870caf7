/*
 * Consumes the unpin API response. On success it logs, sets the conversation's unread flag to
 * false in the owner's repository and hides loading. Otherwise it extracts the server's message,
 * logs it, shows it as an error and hides loading.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Consumer
import unnamed.ResponseBody

 internal class ConversationUnpinHandler(
    private val owner: RecentPresenter,
    private val conversation: Conversation
) : Consumer<ApiResponse3<ResponseBody>> {
    override fun accept(apiResponse: ApiResponse3<ResponseBody>) {
        if (apiResponse.isSuccessful) {
            Logger2.info(LOG_TAG, "Conversation unpinned")
            owner.recentRepository.setConversationUnread(conversation.id, false)
            owner.view.hideLoading()
        } else {
            // errorBody must be present; string() reads the body stream, which can be consumed
            // only once.
            val response = apiResponse.errorBody()!!.string()
            val errorMessage = owner.extractMessageText(response)
            Logger2.error(
                LOG_TAG,
                "Failed to unpinned conversation server issue $errorMessage"
            )
            owner.view.showError(errorMessage)
            owner.view.hideLoading()
        }
    }

    companion object {
        internal val LOG_TAG = "TAG"
    }
}
