package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Leaves the conversation with the given id (ConversationPresenter.sendMessage); the token is
 * ignored.
 */
class ItemIdMapper(private val conversationId: String) : Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(token: String): Observable<Response<ResponseBody>> =
        ServiceFactory.getApiService().leaveConversation(conversationId)
}
