/*
 * Keeps signal-protocol prekeys in the Realm database behind libsignal's PreKeyStore interface.
 * Lookups match on the stored id field. Loading rebuilds a PreKeyRecord by decoding the Base64
 * public and private key strings into an EC key pair. Each store and each remove runs in its own
 * Realm transaction. generatePreKeys stores every record it creates before returning the list, so
 * callers get keys that are already persisted.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.PreKey
import org.whispersystems.libsignal.ecc.Curve
import org.whispersystems.libsignal.ecc.ECKeyPair
import org.whispersystems.libsignal.ecc.ECPrivateKey
import org.whispersystems.libsignal.ecc.ECPublicKey
import org.whispersystems.libsignal.state.PreKeyRecord
import org.whispersystems.libsignal.state.PreKeyStore
import org.whispersystems.libsignal.util.KeyHelper

class PreKeyDatabaseStore : PreKeyStore {
    fun clearPreKeys(){
        ChatRealmRepository.getRealm().executeTransaction(PreKeyRemover)
    }
    override fun containsPreKey(preKeyId: Int): Boolean {
        val query = ChatRealmRepository.getRealm().where(PreKey::class.java)
        query.equalTo("id", preKeyId)
        return query.findFirst() != null
    }

    fun generatePreKeys(count: Int): List<PreKeyRecord>{
        // Every call passes the same start value 0, so repeated calls produce the same ids again
        // and store them under those ids.
        val preKeys = KeyHelper.generatePreKeys(0, count)

        for (record in preKeys){
            storePreKey(record.id, record)
        }
        return preKeys
    }

    override fun loadPreKey(preKeyId: Int): PreKeyRecord? {
        val query = ChatRealmRepository.getRealm().where(PreKey::class.java)
        query.equalTo("id", preKeyId)
        val key = query.findFirst()
        // Returns null when no row has this id. Otherwise the public key is decoded from offset 0
        // of its bytes and paired with the private key under the requested id.
        return if (key != null){
            val publicKey: ECPublicKey =
                Curve.decodePoint(Base64Util.toByteArray(key.publicKey), 0)

            val privateKey: ECPrivateKey = Curve.decodePrivatePoint(
                Base64Util.toByteArray(key.privateKey)
            )

            val keyPair = ECKeyPair(publicKey, privateKey)
            return PreKeyRecord(preKeyId, keyPair)
        }else{
            null
        }
    }

    override fun removePreKey(preKeyId: Int) {
        ChatRealmRepository.getRealm().executeTransaction(DeletePreKeyTransaction(preKeyId))
    }

    override fun storePreKey(preKeyId: Int, record: PreKeyRecord) {
        ChatRealmRepository.getRealm().executeTransaction(PreKeyExecutor(preKeyId, record))
    }
}
