package unnamed

object IdentityListMapper : sXb<List<ConversationModel>, List<ConversationModel>> {

    /**
     * Returns the same list without copying.
     */
    fun identity(it: List<ConversationModel>): List<ConversationModel> {
        return it
    }

    override fun apply(it: List<ConversationModel>): List<ConversationModel> {
        return identity(it)
    }
}
