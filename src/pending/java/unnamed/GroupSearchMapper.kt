package unnamed

class GroupSearchMapper(private val query: String, private val token: String) : sXb<String, FWb<xlc<Ahc>>> {

    /**
     * The incoming value t is ignored; the search always uses the query and token given at
     * construction.
     */
    override fun apply(t: String): FWb<xlc<Ahc>> {
        return ServiceFactory.getV20Service().search(SearchRequest(query, token))
    }
}
