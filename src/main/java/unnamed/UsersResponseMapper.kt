package unnamed

import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse

internal object UsersResponseMapper : Function<ApiResponse<SearchResults>, ArrayList<SearchResult>> {

    override fun apply(it: ApiResponse<SearchResults>): ArrayList<SearchResult> {
        // A response with no body fails the stream (as a null from map would).
        return it.body()?.usersResult!!
    }
}
