package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

/** Adds the request's users to the conversation; the emitted token is not used. */
class AddMembersMapper(private val conversationId: String, private val request: AddMembersRequest) :
        Function<String, Observable<Response<ConversationDraft>>> {
    override fun apply(t: String): Observable<Response<ConversationDraft>> =
            ServiceFactory.getApiService().addMembers(conversationId, request)
}
