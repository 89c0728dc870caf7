package unnamed

/**
 * Ignores the input and always requests the first page of the given size.
 */
class MembersPageMapper(private val pageSize: Int) : sXb<String, FWb<xlc<ConversationDetailsWrapper>>> {
    override fun apply(t: String): FWb<xlc<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, pageSize)
    }
}
