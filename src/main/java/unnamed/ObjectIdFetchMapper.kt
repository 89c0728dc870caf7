/*
 * Ignores the incoming string and returns a fetch of the object whose id was fixed at
 * construction, as a Flowable of the raw HTTP response.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

internal class ObjectIdFetchMapper(
    private val id: String
) : Function<String, Flowable<Response<SearchResults>>> {
    override fun apply(it: String): Flowable<Response<SearchResults>> {
        return ServiceFactory.getApiService().getObjectById(
            id
        )
    }
}
