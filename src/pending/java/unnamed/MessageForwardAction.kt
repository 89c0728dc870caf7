package unnamed

import com.elrelix.chat_implementation.models.messages.Message

/**
 * Transaction step that saves the forwarded message to the realm.
 */
internal class MessageForwardAction(private val message: Message) : ConversationTransactionStep {
    override fun execute(realm: ChatRealm) {
        realm.saveMessage(message)
    }
}
