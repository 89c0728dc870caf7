package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Deletes one message on the server, for everyone or only for this user.
 */
class MessageDeleteMapper(private val messageId: String, private val deleteForEveryone: Boolean) :
        Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(token: String): Observable<Response<ResponseBody>> =
            ServiceFactory.getApiService().deleteMessage(messageId, deleteForEveryone)
}
