package unnamed

/**
 * Mapper that sends the [request] to the API
 *
 * @property request the request sent to the API
 */
class FetchByIdMapper2(private val request: SupportConversation) : Function<String, Observable<ApiResponse<ConversationHolder>>> {
    /**
     * Sends the [request] to the API.
     *
     * Returns the results as an [Observable]
     *
     * @param t the mapped value, not used
     * @return the observable wrapped response
     */
    override fun apply(t: String): Observable<ApiResponse<ConversationHolder>> {
        // The incoming string is ignored. Every call sends the same stored request, with a fixed
        // first argument of 1.
        return ServiceFactory.getApiService().findConversation(1, request)
    }
}
