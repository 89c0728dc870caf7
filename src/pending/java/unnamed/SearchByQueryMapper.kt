package unnamed

/**
 * Searches with the query given at construction, not the mapped value.
 */
class SearchByQueryMapper(private val it: String): sXb<String, FWb<ConversationDetailsResponse>> {
    override fun apply(t: String): FWb<ConversationDetailsResponse> {
        return ServiceFactory.getV20Service().getConversationDetails(it)
    }
}
