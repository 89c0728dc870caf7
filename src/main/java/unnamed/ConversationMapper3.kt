/*
 * Ignores the incoming string and sends the mute request for the presenter's conversation id,
 * which must be non-null when apply runs.
 */
package unnamed

import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

class ConversationMapper3(
    private val source: ConversationPresenter,
    private val request: MuteRequest
) : Function<String, Observable<Response<ResponseBody>>> {
    
    override fun apply(it: String): Observable<Response<ResponseBody>> = ServiceFactory.apiService.updateMute(source.getConversationId()!!, request)
}
