package unnamed

object UsersResultMapper : sXb<xlc<UserSearchResponse?>, ArrayList<SearchResult>?> {

    /**
     * Returns null when the response has no body.
     */
    override fun apply(it: xlc<UserSearchResponse?>): ArrayList<SearchResult>? = it.a()?.usersResult
}
