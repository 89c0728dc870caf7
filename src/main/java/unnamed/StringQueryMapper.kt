package unnamed

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Convert a plain text string to a search request that triggers a response from the back-end
 */
internal class StringQueryMapper(private val query: String) :
    Function<String, ObservableSource<retrofit2.Response<PagedResults>>> {

    /**
     * The emitted string is ignored; the request always uses the constructor query, page 1 and an
     * empty third argument.
     */
    override fun apply(s: String): ObservableSource<retrofit2.Response<PagedResults>> {
        return ServiceFactory.getApiService().search(1, query, "")
    }
}
