package unnamed

class RecordsFetchMapper(@JvmField val source: SupportConversation) : sXb<String, FWb<ApiResponse3<ConversationHolder>>> {

    /**
     * The incoming string is ignored; type 1 is passed with the support conversation.
     */
    override fun apply(it: String): FWb<ApiResponse3<ConversationHolder>> {

        return ServiceFactory.getApiService().createConversation(1, source)
    }
}
