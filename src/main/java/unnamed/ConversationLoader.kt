/*
 * Ignores its string input and returns the conversation search call for the stored conversation
 * id, with fixed further arguments.
 */
package unnamed

import io.reactivex.ObservableSource
import retrofit2.Response

class ConversationLoader(private val conversationId: String) : io.reactivex.functions.Function<String, ObservableSource<Response<ResultsPage>>> {

    override fun apply(s: String): ObservableSource<Response<ResultsPage>> {
        return ServiceFactory.getApiService().searchConversations(conversationId, true, "")
    }

}
