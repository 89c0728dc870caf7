/*
 * Maps each emitted string, which is not used, to a details request for the conversation id parsed
 * from the constructor text.
 */
package unnamed

class MessageFetchMapper2(private val conversationIdText: String) : RxFunction<String, RxObservable<ApiResponse3<ConversationDetailsWrapper>>> {
    override fun apply(it: String): RxObservable<ApiResponse3<ConversationDetailsWrapper>> {
        // toInt throws NumberFormatException when the text is not a decimal integer.
        return ServiceFactory.getApiService().getConversationDetails(0, 0, conversationIdText.toInt())
    }

}
