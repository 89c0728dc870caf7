/*
 * Handles the details reply when opening a profile: on success it saves the details and opens the
 * profile by id, on failure it logs and shows an error. Both paths hide loading last.
 */
package unnamed

class ConversationProfileConsumer(private val presenter: RecentPresenter) : Consumer<ApiResponse3<ConversationDetailsWrapper>> {
    override fun accept(response: ApiResponse3<ConversationDetailsWrapper>) {
        if (response.isSuccessful) {
            Logger2.debug("TAG", "Conversation details loaded")
            saveConversationDetails(response.body()!!.conversationDetails)
            presenter.view.openProfile(response.body()!!.conversationDetails!!.id)
            presenter.view.hideLoading()
        } else {
            Logger2.error("TAG", "Error getting conversation details ${response.errorMessage()}")
            presenter.view.showError("Failed to open profile")
            presenter.view.hideLoading()
        }
    }
}
