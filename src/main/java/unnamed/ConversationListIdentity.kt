/*
 * Pass-through Rx function: apply returns the same list instance it receives. asConversationList
 * also returns its argument unchanged, and apply discards that result.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Function

internal object ConversationListIdentity : Function<List<Conversation>, List<Conversation>> {
    override fun apply(it: List<Conversation>): List<Conversation> {
        asConversationList(it)
        return it
    }

    fun asConversationList(e: List<Conversation>): List<Conversation> {
        return e
    }
}
