package unnamed

import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import io.reactivex.Flowable

class UrlsLoader<T, R>(
    private val activity: UrlsFilterActivity,
    private val conversationId: Long,
) : io.reactivex.functions.Function<String, Flowable<ApiResponse3<LinksHolder>>> {
    override fun apply(
        it: String,
    ): Flowable<ApiResponse3<LinksHolder>> {
        // The token is ignored. Throws NullPointerException if the activity has no conversation id
        // yet.
        return ServiceFactory.getApiService()
            .getConversationLinks(
                UrlsFilterActivity.conversationIdOf(activity)!!,
                conversationId,
            )
    }
}
