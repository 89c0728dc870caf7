package unnamed

class UserProfileRequestMapper internal constructor(private val presenter: ConversationPresenter, private val dataSource: ConversationUpdate) : sXb<String, FWb<ApiResponse3<Ahc>>> {

    override fun apply(it: String): FWb<ApiResponse3<Ahc>> {
        // Requires presenter.conversationId to be set; the incoming string is ignored.
        return ServiceFactory.getApiService().updateConversation(presenter.conversationId!!, dataSource)
    }
}
