package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Clears the presenter's (not secret) conversation on the server for this user; the token is
 * ignored.
 */
class SessionTokenLoader(private val presenter: ConversationPresenter) : Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(token: String): Observable<Response<ResponseBody>> =
        ServiceFactory.getApiService().clearConversationHistory(presenter.getConversationId()!!)
}
