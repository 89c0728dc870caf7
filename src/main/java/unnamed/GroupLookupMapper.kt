/*
 * Rx step that ignores the incoming token and fetches basic conversation details for the selected
 * user's group id.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class GroupLookupMapper(private val user: SelectedUser) :
    Function<String, Observable<Response<ConversationDetailsWrapper>>> {

    override fun apply(token: String): Observable<Response<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationBasic(user.getGroupId())
    }
}
