package unnamed
import io.reactivex.functions.Function
import retrofit2.Response

object UsersMapper : Function<Response<SearchResults>, ArrayList<SearchResult>> {
    /**
     * Returns an empty list when the wrapper has no body.
     */
    override fun apply(responseWrapper: Response<SearchResults>): ArrayList<SearchResult>? {

        return responseWrapper.body()?.usersResult ?: ArrayList()
    }
}
