package unnamed

/**
 * Transaction step that sets the current conversation contact's blocked flag.
 */
class ContactBlockAction(private val owner: ReloadOnSuccessConsumer) :
    ChatRealm.ConversationTransactionStep {
    override fun execute(realm: ChatRealm?) {
        // Does nothing when there is no current conversation or no contact.
        owner.presenter.currentConversation()
            ?.contact
            ?.setContactBlocked(owner.refresh)
    }
}
