/*
 * Maps a Retrofit response to the conversation list in its body's results. A response without a
 * body, as on HTTP errors, yields null, and the companion holds a shared instance.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Function

class SearchResultsMapper4<T, R> : Function<Response<PagedResults>, List<ConversationModel>?> {

    override fun apply(responseBodyApiResponse: Response<PagedResults>): List<ConversationModel>? {
        val model = responseBodyApiResponse.body()
        return model?.results
    }

    companion object {
        val instance = SearchResultsMapper4<Any, Any>()
    }
}
