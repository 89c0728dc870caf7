package unnamed

import com.jalviria.ui.chat.options.search.ConversationSearchActivity
import com.elrelix.chat_implementation.models.messages.Message

class SearchResultsConsumer3(private val activity: ConversationSearchActivity) :
    qXb<Pair<String, List<Message>>> {
    /**
     * Forwards the query text and the matching messages to the current fragment. If there is none,
     * the results are dropped.
     */
    override fun accept(searchResults: Pair<String, List<Message>>) {
        val searchDelegate: ConversationSearchActivity.SearchDelegate? = ConversationSearchActivity.getCurrentFragment(activity)
        if (searchDelegate != null) searchDelegate.onSearchResults(
            searchResults.first,
            searchResults.second
        )
    }
}
