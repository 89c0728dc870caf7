package unnamed

/**
 * Ignores its String input and fetches the conversation for the fixed id.
 */
class ConversationFetchByIdFunction<T, R> (val conversationId: String) :
        Function<String, Observable<ConversationSummary>> {

    override fun apply(it: String): Observable<ConversationSummary> {
        return ServiceFactory.getV20Service().getConversationById(conversationId)
    }
}
