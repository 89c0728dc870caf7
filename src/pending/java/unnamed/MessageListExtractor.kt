package unnamed

import com.elrelix.chat_implementation.models.messages.Message

object MessageListExtractor: sXb<RealmListMapper<Z_b<Message>>,Z_b<Message>>{

    override fun apply(t: RealmListMapper<Z_b<Message>>): Z_b<Message> {
        return t.get()
    }
}
