package unnamed

internal class MessagePageMapper(private val pageNumber: Int) :
    Function<String, FWb<xlc<ConversationDetailsWrapper>>> {
    /**
     * The incoming string is ignored; both ids stay 0 and only the page number varies.
     */
    override fun apply(it: String): FWb<xlc<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversation(
            conversationId = 0,
            messageId = 0,
            pageNumber = pageNumber,
            highlight = true
        )
    }
}
