package unnamed

import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.MessageKeys
import io.realm.Realm

/**
 * Keeps the message key of a skipped counter in the group session's sender key, so a message that
 * arrives later with that counter can still be decrypted.
 */
class MessageKeysAddTransaction(
    private val counter: Int,
    private val key: String,
    private val session: GroupSession
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val messageKeys = MessageKeys()
        messageKeys.counter = counter
        messageKeys.key = key
        session.senderKey!!.messageKeys.add(messageKeys)
    }
}
