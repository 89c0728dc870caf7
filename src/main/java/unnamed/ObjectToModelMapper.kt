package unnamed

import io.reactivex.functions.Function

/**
 * Mapper to transform [SearchResultItem]s into [SearchResult]s
 */
object ObjectToModelMapper : Function<SearchResultItem, SearchResult> {
    /**
     * @param t the object to transform
     * @return the model
     */
    override fun apply(t: SearchResultItem): SearchResult {
        // The conversion is left entirely to SearchResult.createFromObj.
        return SearchResult.createFromObj(t)
    }
}
