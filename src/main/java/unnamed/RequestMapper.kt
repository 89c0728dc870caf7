/*
 * Ignores the incoming string and requests the conversation's basic details using the presenter's
 * current query.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class RequestMapper(private val presenter: ConversationCallPresenter) :
    Function<String, Observable<Response<ConversationDetailsWrapper>>> {
    /**
     * The !! throws when presenter.query is null at the moment apply runs.
     */
    public override fun apply(it: String): Observable<Response<ConversationDetailsWrapper>> =
        ServiceFactory.getApiService().getConversationBasic(presenter.query!!)
}
