/*
 * Extracts the users result list from a search response, giving null when the body is missing.
 */
package unnamed

import io.reactivex.functions.Function
import retrofit2.Response

object UsersResultMapper : Function<Response<SearchResults>, ArrayList<SearchResult>?> {

    override fun apply(it: Response<SearchResults>): ArrayList<SearchResult>? = it.body()?.usersResult
}
