package unnamed

object UsersMapper : sXb<xlc<SearchResults>, ArrayList<SearchResult>> {
    /**
     * Returns null when the wrapper has no body.
     */
    override fun apply(responseWrapper: xlc<SearchResults>): ArrayList<SearchResult>? {

        return responseWrapper.a()?.usersResult
    }
}
