/*
 * A mapping step that ignores its input string and asks the API to create a conversation from the
 * captured source, passing 1.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

class RecordsFetchMapper(@JvmField val source: SupportConversation) : Function<String, Observable<Response<ConversationHolder>>> {

    override fun apply(it: String): Observable<Response<ConversationHolder>> {

        return ServiceFactory.getApiService().createConversation(1, source)
    }
}
