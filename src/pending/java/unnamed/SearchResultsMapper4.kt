package unnamed

class SearchResultsMapper4<T, R> : Function<ApiResponse3<PagedResults>, List<ConversationModel>?> {

    /**
     * A missing body yields null, not an empty list.
     */
    override fun apply(responseBodyApiResponse: ApiResponse3<PagedResults>): List<ConversationModel>? {
        val model = responseBodyApiResponse.body()
        return model?.results
    }

    companion object {
        val instance = SearchResultsMapper4<Any, Any>()
    }
}
