package unnamed

class PagedSearchMapper(
    private val pageSize: Int
) : sXb<String, FWb<xlc<ConversationDetailsWrapper?>?>> {

    /**
     * Every call ignores its input string and always asks for the first page, offset zero, of
     * pageSize items.
     */
    override fun apply(it: String): FWb<xlc<ConversationDetailsWrapper?>?> =
        ServiceFactory.apiService.getConversationDetails(
            accountId = 0,
            startOffset = 0,
            limit = pageSize
        )
}
