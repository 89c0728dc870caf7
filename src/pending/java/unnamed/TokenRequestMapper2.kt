package unnamed

/**
 * Searches users by the captured number and ignores the value it is given.
 */
internal class TokenRequestMapper2(private val token: String) :
        Function<String, Observable<ApiResponse3<SearchResponse>>> {
    override fun apply(it: String): Observable<ApiResponse3<SearchResponse>> {
        // For example, " +15551234" becomes "15551234".
        return apiService.searchUsersByNumber(token.removePrefix("+").trim(), true, "")
    }
}
