package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Clears the conversation's history on the server for this user, after its clear-history mails
 * went out (ConversationPresenter.fetchConversationMails); the token is ignored.
 */
class ConversationIdMapper(private val conversationId: String) : Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(token: String): Observable<Response<ResponseBody>> =
        ServiceFactory.getApiService().clearConversationHistory(conversationId)
}
