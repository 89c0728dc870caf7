/*
 * Acts as an RxJava consumer that passes a search result's string and message list to the
 * activity's current fragment listener. It does this only when getCurrentFragment returns one;
 * otherwise the result is dropped.
 */
package unnamed

import com.jalviria.ui.chat.options.search.ConversationSearchActivity
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer

class SearchResultsConsumer3(private val activity: ConversationSearchActivity) :
    Consumer<Pair<String, List<Message>>> {
    override fun accept(searchResults: Pair<String, List<Message>>) {
        val searchDelegate: ConversationSearchActivity.SearchResultsListener? = ConversationSearchActivity.getCurrentFragment(activity)
        if (searchDelegate != null) searchDelegate.onSearchResults(
            searchResults.first,
            searchResults.second
        )
    }
}
