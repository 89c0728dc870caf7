package unnamed

/**
 * Marks the owner's current conversation details inactive; does nothing if there are none.
 */
class ClearActiveConversationAction(val owner: ResponseRefreshConsumer) :
        ChatRealm.Transaction {

    override fun execute(realm: ChatRealm) {

        val details = owner.owner.getConversationDetails()
        if (details != null) {
            details.isActive = false
        }
    }
}
