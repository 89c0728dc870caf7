/*
 * Realm transaction that replaces a group session's sender key and chain key, advances the chain
 * counter by one, logs the new counter and writes the session back with insertOrUpdate.
 */
package unnamed

import io.realm.Realm
import com.elrelix.chat_implementation.models.e2ee.GroupSession

internal class GroupSessionKeyUpdate(
    private val groupSession: GroupSession,
    private val encryptionKey: String,
    private val key: String
) :
    Realm.Transaction {
    override fun execute(realm: Realm) {
        groupSession.senderKey?.key = encryptionKey
        groupSession.senderKey?.chainKey?.key = key
        // A counter of 4 becomes 5, and a null counter stays null.
        groupSession.senderKey?.chainKey?.counter = groupSession.senderKey?.chainKey?.counter?.plus(1)
        Logger2.log(
            "Chat_SocketIO",
            "Create HKDF and store encKey" +
                    " " + " chainKey.key" + " counter -> " + groupSession.senderKey?.chainKey?.counter
        )
        realm.insertOrUpdate(groupSession)
    }
}
