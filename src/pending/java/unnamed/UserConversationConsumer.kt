package unnamed

class UserConversationConsumer(
    private val view: UserConversationNavigator
) : qXb<xlc<ConversationDetailsWrapper?>?> {

    override fun accept(response: xlc<ConversationDetailsWrapper?>?) {
        if (response!!.d()) {
            debug("TAG", "Go to users conversation from api")
            // The details are saved before the conversation is opened; a missing body throws at
            // the open step.
            ChatRealmRepository.saveConversationDetails(response.a()?.conversationDetails)
            view.view.openConversation(response.a()!!.conversationDetails!!.id)
        } else {
            error("TAG", "Error loading users conversation from api " + response.c())
            view.view.showError("Failed to open chat window. Please try again")
        }
        view.view.hideLoading()
    }
}
