/*
 * Maps a search term to a pair of that term and the messages matching it in the activity's
 * conversation, found through ChatRealmRepository, so the term travels with its results.
 */
package unnamed

import com.jalviria.ui.chat.options.search.ConversationSearchActivity
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Function

class SearchMessagesMapper(private val activity: ConversationSearchActivity) :
        Function<String, Pair<String, List<Message>>> {
    @Throws(Exception::class) override fun apply(it: String): Pair<String, List<Message>> {
        return Pair(it, ChatRealmRepository.searchMessages(ConversationSearchActivity.getConversationId(activity), it).toList())
    }
}
