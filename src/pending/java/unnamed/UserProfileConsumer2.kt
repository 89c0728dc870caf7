package unnamed

class UserProfileConsumer2(
    private val presenter: GroupMembersPresenter
) : qXb<xlc<ConversationDetailsWrapper?>?> {

    override fun accept(response: xlc<ConversationDetailsWrapper?>?) {
        // Throws if the response is null. On success it opens the profile and shows the id; either
        // way, loading is hidden.
        if (response!!.d()) {
            debug("TAG", "Go to user profile from api")
            presenter.contactsRepository.openProfile(response.a()!!.conversationDetails!!)
            presenter.view.showMessage(response.a()!!.conversationDetails!!.id)
        } else {
            error("TAG", "Error loading user profile from api " + response.c())
            presenter.view.showError("Failed to open users profile. Please try again")
        }
        presenter.view.hideLoading()
    }
}
