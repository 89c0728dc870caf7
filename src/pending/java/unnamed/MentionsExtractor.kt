package unnamed

import com.elrelix.chat_implementation.models.messages.Mention
import com.elrelix.chat_implementation.models.messages.Message

object MentionsExtractor: sXb<Message, R_b<Mention>>{
    override fun apply(t: Message): R_b<Mention> {
        return t.mentions
    }

}
