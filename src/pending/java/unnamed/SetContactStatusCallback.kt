package unnamed

class SetContactStatusCallback(private val owner: ProfileUpdateListener) :
    ChatRealm.ConversationTransactionStep {
    /**
     * Sets the contact status to 1; does nothing when the conversation or contact is null.
     */
    override fun execute(realm: ChatRealm?) {
        val conversation = owner.owner.conversationDetails
        conversation?.contact?.status = 1
    }

}
