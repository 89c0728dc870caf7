package unnamed

class ConversationLoader4(val pageSize: Int) : sXb<String, FWb<ApiResponse3<ConversationDetailsWrapper>>>{

    override fun apply(t: String): FWb<ApiResponse3<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, pageSize)
    }

}
