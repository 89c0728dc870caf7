package unnamed

/**
 * Hands back the source given at construction, whatever the input is.
 */
class ContactsSourceMapper(private val source: FWb<List<SearchResult>>): sXb<String, FWb<List<SearchResult>>> {
    override fun apply(t: String): FWb<List<SearchResult>> {
        return source
    }
}
