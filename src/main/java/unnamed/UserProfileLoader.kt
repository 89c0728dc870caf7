/*
 * On success, saves the conversation details and shows their id as the subtitle. On failure, logs
 * the error body and shows an error message.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

class UserProfileLoader(private val owner: GroupMembersPresenter) :
    Consumer<Response<ConversationDetailsWrapper>> {
    override fun accept(it: Response<ConversationDetailsWrapper>) {
        if (it.isSuccessful()) {
            Logger2.debug("TAG", "Go to user profile from api")
            owner.contactsRepository.saveConversationDetails(it.body()!!.conversationDetails!!)
            owner.view.showSubtitle(it.body()!!.conversationDetails!!.id)
        } else {
            Logger2.error("TAG", "Error loading user profile from api " + it.errorBody()?.string())
            owner.view.showError(
                "Failed to open users profile. Please try again"
            )
        }
        // This runs after either branch, so loading stops unless a !! throws first.
        owner.view.hideLoading()
    }
}
