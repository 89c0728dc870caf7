package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

/**
 * Fetches one page (35) of group conversations, older than pageKey (a last-activity time) when it
 * is given, newest first when it is null. The token input only orders the call after the token.
 */
class PageFetcher(private val pageKey: Long?) : Function<String, Flowable<Response<ConversationListHolder>>> {
    override fun apply(token: String): Flowable<Response<ConversationListHolder>> {
        return ServiceFactory.getApiService().getConversations(35, false, true, false, pageKey)
            .toFlowable(BackpressureStrategy.BUFFER)
    }
}
