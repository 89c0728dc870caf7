/*
 * Mapping step that ignores its input string and calls blockUsers for the presenter's current
 * conversation, sending the stored flag as isBlocked; the !! throws if the conversation id is
 * null.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response
import okhttp3.ResponseBody

class BlockedStateMapper(
    private val controller: ConversationPresenter,
    private val blocked: Boolean
) : Function<String, Observable<Response<ResponseBody>>> {

    override fun apply(it: String): Observable<Response<ResponseBody>> {
        return ServiceFactory.getApiService()
            .blockUsers(controller.getConversationId()!!, hashMapOf("isBlocked" to blocked))
    }

}
