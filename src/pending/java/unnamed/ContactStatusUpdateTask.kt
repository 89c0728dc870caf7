package unnamed

/**
 * Transaction step used to update the status of a contact in a conversation
 *
 * @property request the request holding the presenter and the new status kind
 */
class ContactStatusUpdateTask(val request: EventDispatchConsumer) :
    ChatRealm.ConversationTransactionStep {
    /**
     * Finds the contact in the conversation and sets its status
     *
     * @param realm the database of the transaction
     */
    override fun execute(realm: ChatRealm) {
        // Position 1 sets status 4 and position 2 sets status 1. Any other position changes
        // nothing.
        when (request.position) {
            1 -> {
                request.presenter.view.getConversation().contact?.status = 4
            }
            2 -> {
                request.presenter.view.getConversation().contact?.status = 1
            }
        }
    }
}
