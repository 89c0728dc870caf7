package unnamed

class SearchMapper(private val offset: Int, private val query: String, private val sessionId: String) : sXb<String, FWb<xlc<PagedResults>>> {
    override fun apply(token: String): FWb<xlc<PagedResults>> {
        // The query's separator is replaced with "+" and the result is trimmed before it is sent.
        return ServiceFactory.getApiService().searchConversationsByType(
                offset,
                qgc.a(query, "+").trim(),
                sessionId)
    }
}
