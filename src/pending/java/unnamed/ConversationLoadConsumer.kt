package unnamed

/**
 * Conversation is loaded into UI and local db
 */
class ConversationLoadConsumer<T>(private val owner: ContactsPresenter2) :
    Consumer<ApiResponse3<ConversationHolder>> {

    @Throws(Exception::class)
    override fun accept(response: ApiResponse3<ConversationHolder>) {
        // Failed responses are ignored, with no error shown.
        if (response.isSuccessful) {
            ConversationRepository.saveConversation(response.body()?.conversation)
            // Throws if the body or its conversation id is null.
            owner.view.showConversation(response.body()?.conversation?.getId()!!, true, false)
        }
    }
}
