package unnamed

internal object ReleaseCallback : ChatRealm.ConversationTransactionStep {
    override fun execute(realm: ChatRealm) {
        // Commits the transaction this step runs in; use it as the final step.
        realm.commit()
    }
}
