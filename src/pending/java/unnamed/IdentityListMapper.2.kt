package unnamed

/**
 * Passes the list through unchanged, keeping the same instance.
 */
object IdentityListMapper : sXb<List<ConversationModel>, List<ConversationModel>> {
    override fun apply(t: List<ConversationModel>): List<ConversationModel> {
        return identity(t)
    }

    private fun identity(list: List<ConversationModel>): List<ConversationModel> {
        return list
    }
}
