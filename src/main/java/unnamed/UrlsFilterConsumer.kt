/*
 * Shows conversation URLs on the filter activity, or switches to a no-results state when the list
 * is empty.
 */
package unnamed

import com.jalviria.ui.chat.options.search.urls.UrlsFilterActivity
import com.elrelix.models.ConversationUrlRealmModel

class UrlsFilterConsumer(private val activity: UrlsFilterActivity) :
            io.reactivex.functions.Consumer<List<ConversationUrlRealmModel>> {
        override fun accept(urls: List<ConversationUrlRealmModel>) {
            if (urls.isEmpty()) {
                activity.showNoResults()
            } else {
                // The list goes into both the adapter, if one exists, and activity.urlList. An
                // empty result leaves both unchanged.
                val adapter = activity.adapter
                adapter?.items = urls
                activity.urlList = urls
                activity.showResults()
            }
        }
    }
