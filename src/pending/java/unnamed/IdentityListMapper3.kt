package unnamed

/**
 * Returns the same list unchanged, used where a mapper is required.
 */
object IdentityListMapper3: sXb<List<SearchResultItem>, List<SearchResultItem>> {
    override fun apply(list: List<SearchResultItem>): List<SearchResultItem> {
        return list
    }
}
