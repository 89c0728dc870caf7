package unnamed

/**
 * Ignores its input and searches for the user id fixed at construction.
 */
class UserLookupMapper(private val userId: String) : MapFunction<String, RxStream<ApiResponse3<SearchResults>>> {

    override fun apply(it: String): RxStream<ApiResponse3<SearchResults>> {
        return ServiceFactory.getApiService().searchUser(userId)
    }
}
