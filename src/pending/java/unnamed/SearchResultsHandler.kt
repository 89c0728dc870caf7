package unnamed

import com.jalviria.ui.chat.options.search.ConversationSearchActivity
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

/**
 * Chooses which search screen to show from the query and its results, then passes the pair on
 * unchanged.
 */
class SearchResultsHandler(private val activity: ConversationSearchActivity) : Function<Pair2<String, MutableList<Message>>, Pair2<String, MutableList<Message>>> {
    override fun apply(it: Pair2<String, MutableList<Message>>): Pair2<String, MutableList<Message>> {
        // An empty query wins over empty results, so a blank search shows the search screen, not
        // "no results".
        when {
            it.first.isEmpty() -> ConversationSearchActivity.showSearchFragment(activity)
            it.second.isEmpty() -> ConversationSearchActivity.showNoResults(activity)
            else -> ConversationSearchActivity.showFilterFragment(activity)
        }
        return it
    }
}
