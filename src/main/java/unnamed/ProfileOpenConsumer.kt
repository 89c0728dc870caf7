/*
 * Handles the conversation details response for a profile. On success the details are saved and
 * the view opens member settings by id; otherwise an error is logged and a toast shown. Progress
 * is hidden in both cases.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class ProfileOpenConsumer(val owner: UserConversationNavigator) : Consumer<Response<ConversationDetailsResponse>> {
    override fun accept(response: Response<ConversationDetailsResponse>) {

        if (response.isSuccessful)
        {
            Logger2.info("TAG", "Go to user profile from api")
            val body = response.body()!!
            val details = body.conversationDetails!!
            ChatRealmRepository.saveConversationDetails(details)
            owner.view.openMemberSettings(response.body()!!.conversationDetails!!.id)
        }
        else
        {
            Logger2.error("TAG", "Error loading user profile from api "+response.errorBody())
            owner.view.showToast("Failed to open users profile. Please try again")
        }
        owner.view.hideProgress()
    }
}
