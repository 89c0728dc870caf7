/*
 * Maps each emitted string to a getConversationDetails call with the arguments 0, 0 and the
 * configured limit.
 */
package unnamed

internal class SearchRequestMapper(private val limit: Int) : Function<String, Observable<ApiResponse3<ConversationDetailsWrapper>>> {
    override fun apply(input: String): Observable<ApiResponse3<ConversationDetailsWrapper>> {
        return ServiceFactory.apiService.getConversationDetails(0, 0, limit)
    }
}
