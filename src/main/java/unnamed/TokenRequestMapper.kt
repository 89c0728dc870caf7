package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Sends the group's new name and picture for the conversation (ProfileImagePresenter.updateProfile);
 * the incoming token is ignored, as the other token mappers do.
 */
class TokenRequestMapper(private val conversationId: String, private val update: ConversationUpdate) : Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(token: String): Observable<Response<ResponseBody>> {
        return ServiceFactory.getApiService().updateConversation(conversationId, update)
    }
}
