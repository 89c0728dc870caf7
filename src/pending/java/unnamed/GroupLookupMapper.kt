package unnamed

class GroupLookupMapper(private val user: SelectedUser) :
    sXb<String, FWb<xlc<ConversationDetailsWrapper>>> {

    /**
     * The token is ignored; the lookup uses only the selected user's group id.
     */
    override fun apply(token: String): FWb<xlc<ConversationDetailsWrapper>> {
        return ChatApiService.getApiService().getConversationBasic(user.getGroupId())
    }
}
