package unnamed

/**
 * Saves loaded conversation details and opens the user profile; progress is hidden on both
 * outcomes.
 */
class ProfileOpenConsumer<T> (val owner: UserConversationNavigator) : Consumer<ApiResponse3<ConversationDetailsResponse>> {
    override fun accept(response: ApiResponse3<ConversationDetailsResponse>) {

        if (response.isSuccessful)
        {
            Logger2.info("TAG", "Go to user profile from api")
            // A successful response must carry data and details, or this throws before progress is
            // hidden.
            val body = response.data()!!
            val details = body.getConversationDetails()!!
            ChatRealmRepository.saveConversationDetails(details)
            UserConversationNavigator.getView(owner).openUserProfile(response.data()!!.getConversationDetails()!!.getId())
        }
        else
        {
            Logger2.error("TAG", "Error loading user profile from api "+response.errorMessage())
            UserConversationNavigator.getView(owner).showError("Failed to open users profile. Please try again")
        }
        UserConversationNavigator.getView(owner).hideProgress()
    }
}
