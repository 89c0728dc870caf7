/*
 * Realm transaction that inserts the message or updates the stored copy with the same primary key.
 */
package unnamed

import io.realm.Realm

import com.elrelix.chat_implementation.models.messages.Message

internal class MessageForwardAction(private val message: Message) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.copyToRealmOrUpdate(message)
    }
}
