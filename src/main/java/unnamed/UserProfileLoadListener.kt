/*
 * Handles the conversation details response. On success it saves the details and starts an audio
 * call with their id; otherwise it logs the error and shows a toast. The progress indicator is
 * hidden in both cases.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class UserProfileLoadListener(private val owner: UserConversationNavigator) : Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(response: Response<ConversationDetailsWrapper>) {
        if (response.isSuccessful) {
            Logger2.info("TAG", "Go to user profile from api")
            // A successful response with a null body or null details throws here, before
            // hideProgress is reached.
            val conversationDetails = response.body()!!.conversationDetails!!
            ChatRealmRepository.saveConversationDetails(conversationDetails)
            owner.view.startAudioCall(response.body()!!.conversationDetails!!.id)
        } else {
            Logger2.error("TAG", "Error loading user profile from api " + response.errorBody())
            owner.view.showToast("Failed to open users profile. Please try again")
        }
        owner.view.hideProgress()
    }
}
