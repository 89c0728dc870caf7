package unnamed

/**
 * Ignores the emitted string and always searches with the constructor key.
 */
class IdFetchMapper(private val key: String?) : RxFunction<String, RxObservable<ApiResponse3<SearchResults>>> {
    override fun apply(it: String): RxObservable<ApiResponse3<SearchResults>> {
        return ServiceFactory.getApiService().getSearchResults(key)
    }

}
