package unnamed

class ConversationFetchMapper2 internal constructor(private val searchTerm: String) :
    Function<String, Observable<ApiResponse3<PagedResults>>> {
    /**
     * The authorization argument is ignored; the search always uses type 3 and an empty third
     * argument.
     */
    override fun apply(authorization: String): Observable<ApiResponse3<PagedResults>> {
        return ServiceFactory.getApiService().search(3, searchTerm, "")
    }
}
