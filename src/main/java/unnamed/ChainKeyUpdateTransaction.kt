/*
 * A Realm transaction that writes a new sender key, chain key and advanced counter into one group
 * session; `!!` throws if senderKey or chainKey is null.
 */
package unnamed

import io.realm.Realm
import com.elrelix.chat_implementation.models.e2ee.GroupSession

class ChainKeyUpdateTransaction constructor(
    private val groupSession: GroupSession,
    private val newEncryptionKey: String,
    private val key: String,
    private val currentCounter: Int) : Realm.Transaction {

    override fun execute(realm: Realm) {
        groupSession.senderKey!!.key = newEncryptionKey
        groupSession.senderKey!!.chainKey!!.key = key
        // The stored counter is one past the input, so passing 4 saves 5.
        groupSession.senderKey!!.chainKey!!.counter = currentCounter + 1
    }

}
