/*
 * Maps every emitted string to a user search that uses the stored conversationId as the term; a
 * null id makes the !! throw.
 */
package unnamed

import retrofit2.Response
import io.reactivex.functions.Function
import io.reactivex.Observable

class ConversationFetchMapper3(private val conversationId: String?) : Function<String, Observable<Response<SearchResults>>>{
    override fun apply(t: String): Observable<Response<SearchResults>> {
       return ServiceFactory.getApiService().searchUsersByTerm(conversationId!!)
    }
}
