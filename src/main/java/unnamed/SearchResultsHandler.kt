package unnamed

import com.jalviria.ui.chat.options.search.ConversationSearchActivity
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

/**
 * Chooses which search screen to show from the query and its results, then passes the pair on
 * unchanged.
 */
class SearchResultsHandler(private val activity: ConversationSearchActivity) : Function<Pair<String, List<Message>>, Pair<String, List<Message>>> {
    override fun apply(it: Pair<String, List<Message>>): Pair<String, List<Message>> {
        // An empty query wins over empty results, so a blank search shows the filter choices, not
        // "no results".
        when {
            it.first.isEmpty() -> ConversationSearchActivity.showFilterFragment(activity)
            it.second.isEmpty() -> ConversationSearchActivity.showNoResults(activity)
            else -> ConversationSearchActivity.showSearchFragment(activity)
        }
        return it
    }
}
