package unnamed

internal object UsersResponseMapper : Function<ApiResponse<SearchResults>, ArrayList<SearchResult>?> {

    override fun apply(it: ApiResponse<SearchResults>): ArrayList<SearchResult>? {
        // Null when the response has no body.
        return it.body()?.usersResult
    }
}
