/*
 * Ignores the incoming string and searches the API for the user id given at construction.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

class UserLookupMapper(private val userId: String) : Function<String, Flowable<Response<SearchResults>>> {

    override fun apply(it: String): Flowable<Response<SearchResults>> {
        return ServiceFactory.getApiService().searchUser(userId)
    }
}
