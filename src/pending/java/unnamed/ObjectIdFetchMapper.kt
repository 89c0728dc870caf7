package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Maps each emission to a fetch of the fixed id, ignoring the emitted string.
 */
internal class ObjectIdFetchMapper(
    private val id: String
) : Function<String, Flowable<ApiResponse3<SearchResults>>> {
    override fun apply(it: String): Flowable<ApiResponse3<SearchResults>> {
        return ServiceFactory.getApiService().getObjectById(
            id
        )
    }
}
