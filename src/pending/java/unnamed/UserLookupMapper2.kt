package unnamed

class UserLookupMapper2(private val userId: String?) : sXb<String, FWb<xlc<UserSearchResponse?>?>> {

    /**
     * Throws if userId is null; the input string is ignored.
     */
    override fun apply(it: String): FWb<xlc<UserSearchResponse?>?> =
        ServiceFactory.apiService.searchConversationsByTerm(userId!!)
}
