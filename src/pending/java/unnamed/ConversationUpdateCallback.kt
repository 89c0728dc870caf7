package unnamed

class ConversationUpdateCallback(private val presenter: ProfileLoadConsumer) : ChatRealm.ConversationTransactionStep {

    override fun execute(realm: ChatRealm) {
        // The name and picture updates are independent; either may apply without the other.
        if (presenter.presenter.name != null) {
            val conversation = presenter.repository.conversationDetails
            if (conversation != null) {
                conversation.name = presenter.presenter.name!!
            }
        }
        if (presenter.presenter.picture != null) {
            val conversation = presenter.repository.conversationDetails
            if (conversation != null) {
                // The stored picture is a relative path joined to this base address.
                conversation.picture = "https://media.example/" + presenter.presenter.picture
            }
        }
    }
}
