package unnamed

/**
 * Input ignored; always requests page zero of conversation details.
 */
class ContactsPageMapper(private val pageSize: Int) : sXb<String, FWb<xlc<ConversationDetailsWrapper>>> {
    override fun apply(t: String): FWb<xlc<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, pageSize)
    }
}
