/*
 * Maps each incoming string to a new conversation-details API request; the string is not passed
 * on, and only pageSize varies between loaders.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class ConversationLoader4(val pageSize: Int) : Function<String, Observable<Response<ConversationDetailsWrapper>>>{

    override fun apply(t: String): Observable<Response<ConversationDetailsWrapper>> {
        return ServiceFactory.getApiService().getConversationDetails(0, 0, pageSize)
    }

}
