/*
 * Maps an emitted token to a request for a conversation's links and converts the response into a
 * buffered Flowable.
 */
package unnamed

import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import retrofit2.Response

class UrlsLoader(
    private val activity: UrlsFilterActivity,
    private val conversationId: Long,
) : io.reactivex.functions.Function<String, Flowable<Response<LinksHolder>>> {
    override fun apply(
        it: String,
    ): Flowable<Response<LinksHolder>> {
        return ServiceFactory.getApiService()
            .getConversationLinks(
                activity.conversationId,
                conversationId,
            ).toFlowable(BackpressureStrategy.BUFFER)
    }
}
