/*
 * Handles the server reply to a conversation delete and updates the local Realm copy to match.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import retrofit2.Response
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody

internal class ConversationDeleteConsumer(
    private val view: ConversationPresenter
) :
    Consumer<Response<ResponseBody>> {
    override fun accept(responseApiResponse: Response<ResponseBody>) {
        if (responseApiResponse.isSuccessful()) {
            // Requires the presenter to still hold its conversation. An active conversation is
            // cleared locally but kept, while an inactive one is deleted.
            val details: ConversationDetails = view.getConversation()!!
            if (details.isActive) {
                ChatRealmRepository.clearConversation(view.getConversationId())
            } else {
                ChatRealmRepository.deleteConversation(view.getConversationId())
            }
            view.view.hideProgress()
        } else {
            Logger2.error("TAG", "Failed to delete conversation server issue")
            view.view.showTitle("Failed to delete conversation")
        }
    }
}
