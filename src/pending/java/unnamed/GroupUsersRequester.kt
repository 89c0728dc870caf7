package unnamed

class GroupUsersRequester (val selectedUser: SelectedUser):
        ValueMapper<String, EventStream<ApiResponse3<ConversationHolder>>>
{
    /**
     * The incoming string is ignored; the request always uses the selected user's group id.
     */
    override fun apply(it: String):EventStream<ApiResponse3<ConversationHolder>>
    {
         val service = ServiceFactory.getApiService()
         val groupId = selectedUser.groupId

        return service.getConversationSummary(groupId)
    }
}
