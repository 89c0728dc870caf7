package unnamed

/**
 * Ignores its String input and always fetches 40 conversations, optionally around the given
 * conversation id, which may be null.
 */
class ConversationFetchFunction<T, R> (val conversationId: Long?) :
        Function<String, Observable<ApiResponse3<ConversationsResponse>>> {

    override fun apply(it: String): Observable<ApiResponse3<ConversationsResponse>> {
        return ServiceFactory.getApiService().getConversations(40, true, true, true, conversationId)
    }
}
