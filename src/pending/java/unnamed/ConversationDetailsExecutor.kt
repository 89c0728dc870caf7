package unnamed

class ConversationDetailsExecutor(private val response: ApiResponse<*>) :
        ChatRealm.ConversationTransactionStep {

    override fun execute(realm: ChatRealm?) {
        (response.body() as ConversationDetailsWrapper?).also {
            // Throws if the realm, the body or its conversationDetails is null; otherwise the
            // details are inserted or overwritten.
            realm!!.insertOrUpdate(it?.conversationDetails!!)
        }
    }
}
