package unnamed

class QueryFetchMapper<T, R>(
    @JvmField val queryText: String,
    @JvmField val params: HashMap<*, *>
) : sXb<String, FWb<ApiResponse3<Ahc>>> {

    /**
     * The incoming string is ignored; only the query and params are sent.
     */
    override fun apply(it: String): FWb<ApiResponse3<Ahc>> {

        return ServiceFactory.getApiService().postQuery(queryText, params)
    }
}
