/*
 * Ignores its String input and maps it to an updateConversation request for the presenter's
 * current conversation id and dataSource; a null id throws at the !!.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Function
import io.reactivex.Observable
import okhttp3.ResponseBody

class UserProfileRequestMapper internal constructor(private val presenter: ConversationPresenter, private val dataSource: ConversationUpdate) : Function<String, Observable<Response<ResponseBody>>> {

    override fun apply(it: String): Observable<Response<ResponseBody>> {
        return ServiceFactory.getApiService().updateConversation(presenter.getConversationId()!!, dataSource)
    }
}
