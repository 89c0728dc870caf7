package unnamed

/**
 * Handles the API reply for opening a member's conversation; the loading indicator is hidden on
 * both success and failure.
 */
class OpenConversationConsumer(val presenter: GroupMembersPresenter) :
    Consumer<ApiResponse<ConversationDetailsWrapper>> {
    override fun accept(response: ApiResponse<ConversationDetailsWrapper>) {
        if (response.isSuccessful()) {
            Logger.d("TAG", "Go to users conversation from api")
            // Assumes a successful response always carries data with conversation details; a null
            // here throws before hideLoading runs.
            GroupMembersPresenter.getContactsRepository(this.presenter)
                .saveConversationDetails(response.getData()!!.conversationDetails!!)
            GroupMembersPresenter.getView(this.presenter)
                .showWarning(response.getData()!!.conversationDetails!!.id)
        } else {
            Logger.e("TAG", "Error loading users conversation from api " + response.getError())
            GroupMembersPresenter.getView(this.presenter)
                .showError("Failed to open chat window. Please try again")
        }
        // Runs after either branch so the loading state never stays visible.
        GroupMembersPresenter.getView(this.presenter).hideLoading()
    }
}
