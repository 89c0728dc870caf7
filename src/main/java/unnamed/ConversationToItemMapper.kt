/*
 * Rx map step that turns each Conversation into a SearchResult through SearchResult.createFromObj.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Function

object ConversationToItemMapper : Function<Conversation, SearchResult> {
    override fun apply(it: Conversation): SearchResult {
        return SearchResult.createFromObj(it)
    }
}
