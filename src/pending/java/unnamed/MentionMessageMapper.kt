package unnamed

import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message

class MentionMessageMapper(private val message: Message) :
    sXb<List<Mention>, Message> {

    /**
     * The mentions are ignored; returns the message captured at construction unchanged.
     */
    override fun apply(mentions: List<Mention>): Message {
        return message
    }
}
