package unnamed

class ProfileResponseConsumer(
        private val navigator: UserConversationNavigator
) : qXb<xlc<ConversationDetailsWrapper>> {
    override fun accept(it: xlc<ConversationDetailsWrapper>) {
        // The body and its details are forced non-null on success and throw if either is missing.
        if (it.d()) {
            info("TAG", "Go to user profile from api")

            ChatRealmRepository.saveConversationDetails(it.a()!!.conversationDetails!!)
            navigator.view.openProfile(it.a()!!.conversationDetails!!.id)
        }  else {
            error("TAG", "Error loading user profile from api ${it.c()}")
            // Shows a generic message; the detailed error goes only to the log.
            navigator.view.showError("Failed to open users profile. Please try again")
        }
        // Progress is hidden on both success and failure.
        navigator.view.hideProgress()
    }
}
