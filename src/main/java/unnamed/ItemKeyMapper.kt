package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * Fetches the members of the conversation with this id.
 */
class ItemKeyMapper(private val conversationId: String) : Function<String, Observable<Response<MembersContainer>>> {
    override fun apply(token: String): Observable<Response<MembersContainer>> =
            ServiceFactory.getApiService().getMembers(conversationId)
}
