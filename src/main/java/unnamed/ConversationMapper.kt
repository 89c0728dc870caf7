/*
 * Stateless mapper that turns each Conversation into a SearchResult through
 * SearchResult.createFromObj.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation

import io.reactivex.functions.Function

object ConversationMapper : Function<Conversation, SearchResult> {
    override fun apply(it: Conversation): SearchResult? {
        return SearchResult.createFromObj(it)
    }
}
