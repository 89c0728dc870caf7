package unnamed

/**
 * Always fetches the first page of conversation details and ignores the input.
 */
class ListPageMapper(private val pageSize: Int): sXb<String, FWb<xlc<ConversationDetailsWrapper>>>{
    override fun apply(t: String): FWb<xlc<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, pageSize)
    }
}
