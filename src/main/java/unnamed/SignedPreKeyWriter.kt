/*
 * Realm transaction that stores a signed pre-key record under its id, Base64-encoding the public
 * key, private key and signature and replacing any existing row. A null record throws.
 */
package unnamed

import io.realm.Realm
import com.elrelix.chat_implementation.models.e2ee.SignedPreKey

import org.whispersystems.libsignal.state.SignedPreKeyRecord

class SignedPreKeyWriter(val signedPreKeyId: Int, val record: SignedPreKeyRecord?) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(SignedPreKey(signedPreKeyId, Base64Util.toString(record!!.keyPair.publicKey.serialize()),
                Base64Util.toString(record.keyPair.privateKey.serialize()), Base64Util.toString(record.signature), record.timestamp))
    }

}
