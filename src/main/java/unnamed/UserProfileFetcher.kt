/*
 * Ignores its string input and returns the API call fetching basic conversation data for the
 * stored user id.
 */
package unnamed

import io.reactivex.ObservableSource
import retrofit2.Response

class UserProfileFetcher(val userId: String) : io.reactivex.functions.Function<String, ObservableSource<Response<ConversationDetailsWrapper>>> {
    override fun apply(s: String): ObservableSource<Response<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationBasic(userId)
    }
}
