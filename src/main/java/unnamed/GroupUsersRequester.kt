/*
 * Maps each emitted string to a conversation-summary request for the selected user's group.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response as ApiResponse3

class GroupUsersRequester (val selectedUser: SelectedUser):
        Function<String, Observable<ApiResponse3<ConversationHolder>>>
{
    override fun apply(it: String):Observable<ApiResponse3<ConversationHolder>>
    {
         // A service is requested from ServiceFactory on every call, and the group id is read from
         // selectedUser each time.
         val service = ServiceFactory.getApiService()
         val groupId = selectedUser.groupId

        return service.getConversationSummary(groupId)
    }
}
