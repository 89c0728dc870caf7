/*
 * Runs as a conversation transaction step and sets the contact's status from the handler's
 * position.
 */
package unnamed

class ContactStatusUpdater2(val position: ResultRetryHandler) : ChatRealm.ConversationTransactionStep {

    override fun execute(realm: ChatRealm) {
        // Only positions 1 and 5 change the status, and a null contact leaves it unchanged.
        when (position.position) {
            1 -> position.owner.view.conversationDetails.contact?.status = 3
            5 -> position.owner.view.conversationDetails.contact?.status = 1
        }
    }
}
