package unnamed

import io.reactivex.functions.Function
import retrofit2.Response

/** The groups of a search's results (empty when there is no body). */
object UserNameMapper : Function<Response<SearchResults>, ArrayList<SearchResult>> {
    override fun apply(response: Response<SearchResults>): ArrayList<SearchResult> =
            response.body()?.groupsResult ?: ArrayList()
}
