/*
 * Handles the response of a conversation details request. On success the details are saved to the
 * chat repository and a video call is started with their id. Otherwise the error body is logged
 * and a failure toast is shown.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class ProfileResponseConsumer(
        private val navigator: UserConversationNavigator
) : Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(it: Response<ConversationDetailsWrapper>) {
        if (it.isSuccessful) {
            Logger2.info("TAG", "Go to user profile from api")

            ChatRealmRepository.saveConversationDetails(it.body()!!.conversationDetails!!)
            navigator.view.startVideoCall(it.body()!!.conversationDetails!!.id)
        }  else {
            Logger2.error("TAG", "Error loading user profile from api ${it.errorBody()}")
            navigator.view.showToast("Failed to open users profile. Please try again")
        }
        // This runs after either branch, so the progress indicator is hidden on both success and
        // failure.
        navigator.view.hideProgress()
    }
}
