package unnamed

/**
 * Caches the fetched conversation details and shows their id as the subtitle.
 */
class UserProfileLoader(private val owner: GroupMembersPresenter) :
    Consumer<ApiResponse<ConversationDetailsResponse>> {
    override fun accept(it: ApiResponse<ConversationDetailsResponse>) {
        if (it.isSuccessful()) {
            Logger.debug("TAG", "Go to user profile from api")
            // Throws if a successful response has no body or no details.
            owner.contactsRepository.cacheConversation(it.body()!!.conversationDetails!!)
            owner.view.showSubtitle(it.body()!!.conversationDetails!!.id)
        } else {
            Logger.error("TAG", "Error loading user profile from api " + it.errorMessage())
            owner.view.showError(
                "Failed to open users profile. Please try again"
            )
        }
        // Loading is hidden on both success and failure.
        owner.view.hideLoading()
    }
}
