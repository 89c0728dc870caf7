/*
 * Rx mapping step that ignores its input string and asks the API service for conversations,
 * passing 40, three true flags and the nullable conversation id.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Function
import io.reactivex.Observable

class ConversationFetchFunction<T, R> (val conversationId: Long?) :
        Function<String, Observable<Response<ConversationListHolder>>> {

    override fun apply(it: String): Observable<Response<ConversationListHolder>> {
        return ServiceFactory.getApiService().getConversations(40, true, true, true, conversationId)
    }
}
