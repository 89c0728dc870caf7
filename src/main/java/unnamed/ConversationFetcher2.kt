/*
 * Ignores its string input and returns the conversation-details API call for the search result's
 * user, with 0 as the first two arguments.
 */
package unnamed

import io.reactivex.ObservableSource
import retrofit2.Response

class ConversationFetcher2(val user: SearchResult) : io.reactivex.functions.Function<String, ObservableSource<Response<ConversationDetailsWrapper>>> {
    override fun apply(s: String): ObservableSource<Response<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, user.userId)
    }
}
