package unnamed

internal class PagedFetchMapper(
    private val pageSize: Int
) :
    Function<String, Observable<ApiResponse3<ConversationDetailsWrapper?>?>?> {
    /**
     * Input is ignored; always fetches the first page with the given size.
     */
    override fun apply(it: String): Observable<ApiResponse3<ConversationDetailsWrapper?>?>? {
        return ServiceFactory.getApiService()
            .fetchConversations(0, 0, pageSize, true)
    }

}
