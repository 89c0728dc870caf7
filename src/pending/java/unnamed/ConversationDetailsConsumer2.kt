package unnamed

class ConversationDetailsConsumer2(
        private val presenter: ContactsPresenter3
) : Consumer<ApiResponse<ConversationDetailsWrapper>> {

    /**
     * Both outcomes end by showing the empty requests state.
     */
    override fun accept(re: ApiResponse<ConversationDetailsWrapper>) {
        if (re.isSuccessful) {
            Logger2.info("TAG", "Go to user profile from api")
            // A success without details throws.
            val conversationDetails = re.data?.conversationDetails!!
            // Saved before navigating so the details are stored before they are shown.
            presenter.getContactsRepository().saveConversationDetails(conversationDetails)
            presenter.view.showInfo(conversationDetails.id)
            presenter.view.showEmptyRequests()
        } else {
            presenter.view.showMessage("Failed to open chat window. Please try again")
            presenter.view.showEmptyRequests()
        }
    }
}
