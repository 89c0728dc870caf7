package unnamed

import com.elrelix.chat_implementation.models.e2ee.PreKey
import io.realm.Realm
import org.whispersystems.libsignal.state.PreKeyRecord

/**
 * Stores a pre-key record as a PreKey row (Base64 public and private key); insertOrUpdate replaces
 * an existing key with the same id.
 */
class PreKeyExecutor(private val preKeyId: Int, private val record: PreKeyRecord) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(PreKey(preKeyId, Base64Util.toString(record.keyPair.publicKey.serialize()),
                Base64Util.toString(record.keyPair.privateKey.serialize())))
    }
}
