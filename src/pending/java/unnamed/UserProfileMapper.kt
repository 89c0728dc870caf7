package unnamed

class UserProfileMapper(private val model: UserProfileRequest) : sXb<String, FWb<ConversationDetailsResponse?>> {

    /**
     * Ignores its input and sends the request model given at construction.
     */
    override fun apply(it: String): FWb<ConversationDetailsResponse?> =
        ServiceFactory.v20Service.getUserProfile(model)
}
