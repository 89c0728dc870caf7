package unnamed

import io.reactivex.functions.Consumer

class UserProfileConsumer(private val presenter: GroupMembersPresenter) : Consumer<ApiResponse3<ConversationDetailsWrapper>> {

    @Throws(Exception::class)
    override fun accept(response: ApiResponse3<ConversationDetailsWrapper>) {
        if (response.isSuccessful()) {
            Logger.debug("TAG", "Go to user profile from api")
            // A successful response must carry conversation details, otherwise the !! throws.
            GroupMembersPresenter.getContactsRepository(presenter).saveConversationDetails(response.body()!!.conversationDetails!!)
            GroupMembersPresenter.getView(presenter).showTitle(response.body()!!.conversationDetails!!.id)
        } else {
            Logger.error("TAG", "Error loading user profile from api " + response.message())
            GroupMembersPresenter.getView(presenter).showError("Failed to open users profile. Please try again")
        }

        // Loading is hidden on both the success and error paths.
        GroupMembersPresenter.getView(presenter).hideLoading()

    }
}
