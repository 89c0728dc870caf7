package unnamed

internal class SearchMapper2(private val searchTerm: String, private val filter: String) :
    Function<String, FWb<xlc<Ahc>>> {
    /**
     * The incoming string is ignored; every search uses the constructor's term and filter.
     */
    override fun apply(it: String): FWb<xlc<Ahc>> {
        return ServiceFactory.getApiService().search(
            text = searchTerm,
            type = filter)
    }
}
