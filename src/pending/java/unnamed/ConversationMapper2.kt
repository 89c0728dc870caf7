package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.functions.Function

/**
 * Unwraps the list held by the mapper, letting a stream emit the plain list.
 */
object ConversationMapper2 : Function<RealmListMapper<Z_b<Conversation>>, Z_b<Conversation>> {
    override fun apply(conversations: RealmListMapper<Z_b<Conversation>>): Z_b<Conversation> {
        return conversations.get()
    }
}
