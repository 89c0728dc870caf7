package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

/** Removes the member (by its member id) from the conversation; the emitted token is not used. */
class ConversationMembersMapper(private val conversationId: String, private val memberId: String) :
        Function<String, Observable<Response<ResponseBody>>> {
    override fun apply(t: String): Observable<Response<ResponseBody>> =
            ServiceFactory.getApiService().removeMember(conversationId, memberId)
}
