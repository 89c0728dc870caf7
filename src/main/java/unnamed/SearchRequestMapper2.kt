/*
 * Maps each search string to a user search request on a service from newV12Service(60), built anew
 * each time; the string is not sent, only the list given at construction.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.ArrayList

class SearchRequestMapper2<T, R>(private val list: ArrayList<SearchResult>) : Function<String, Flowable<ConversationDetailsResponse>> {

    override fun apply(t: String): Flowable<ConversationDetailsResponse> {
        return ServiceFactory.newV12Service(60)
            .searchUsers(2, list)
    }

}
