package unnamed

import com.elrelix.models.ConversationUrlRealmModel
import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import io.reactivex.functions.Function

/**
 * The stored links of the filter's conversation, grouped under a header for each month.
 */
class UrlsFilterMapper(private val activity: UrlsFilterActivity) :
    Function<List<ConversationUrlRealmModel>, List<ConversationUrlRealmModel>> {
    override fun apply(urls: List<ConversationUrlRealmModel>): List<ConversationUrlRealmModel> {
        return activity.insertMonthHeaders(urls)
    }
}
