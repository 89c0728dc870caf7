package unnamed

class ExecuteActionCallback(val owner: AttachmentUploadConsumer):
        ChatRealm.ConversationTransactionStep
{
    // Saves the owner's message inside the given transaction.
    override fun execute(realm: ChatRealm)
    {
        realm.save(
                owner.message)
    }
}
