/*
 * Rx mapping step that discards the mention list it receives and emits the message it was built
 * with.
 */
package unnamed
import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message

class MentionMessageMapper(private val message: Message) :
    Function<List<Mention>, Message> {

    override fun apply(mentions: List<Mention>): Message {
        return message
    }
}
