/*
 * Realm-backed libsignal signed pre-key store. Records are written through SignedPreKeyWriter
 * transactions and read back by rebuilding a SignedPreKeyRecord from base64 public key, private
 * key and signature columns plus the stored id and timestamp. Lookups match on the id field, and
 * removal and clearing run inside write transactions. generateSignedPreKeys creates a key under id
 * 5 and stores it before returning it.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.SignedPreKey
import org.whispersystems.libsignal.IdentityKeyPair
import org.whispersystems.libsignal.ecc.Curve
import org.whispersystems.libsignal.ecc.ECKeyPair
import org.whispersystems.libsignal.state.SignedPreKeyRecord
import org.whispersystems.libsignal.state.SignedPreKeyStore
import org.whispersystems.libsignal.util.KeyHelper

class SignedPreKeyStore2 : SignedPreKeyStore {

    /**
     * Deletes every stored signed pre-key in one transaction.
     */
    fun clearSignedPreKeys() {
        val realm = ChatRealmRepository.getRealm()
        realm.executeTransaction { realm ->
            val results = realm.where(SignedPreKey::class.java).findAll()
            results.deleteAllFromRealm()
        }
    }

    override fun containsSignedPreKey(signedPreKeyId: Int): Boolean {
        val realm = ChatRealmRepository.getRealm()
        // Existence check only; the stored key data is not decoded.
        val result = realm.where(SignedPreKey::class.java)
            .equalTo("id", signedPreKeyId).findFirst()

        return result != null

    }

    fun generateSignedPreKeys(identityKeyPair: IdentityKeyPair): SignedPreKeyRecord {
        // Every call uses id 5, so repeated calls produce new keys under the same id.
        val signedPreKeyRecord = KeyHelper.generateSignedPreKey(identityKeyPair, 5)
        // Stored before returning, so the record can be loaded by its id straight away.
        storeSignedPreKey(signedPreKeyRecord.id, signedPreKeyRecord)

        return signedPreKeyRecord
    }

    override fun loadSignedPreKey(signedPreKeyId: Int): SignedPreKeyRecord? {

        val realm = ChatRealmRepository.getRealm()

        val result = realm.where(SignedPreKey::class.java)
            .equalTo("id", signedPreKeyId).findFirst()

        if (result != null) {
            // decodePoint with offset 0 reads the public key from the start of the decoded bytes.
            // The private key is decoded as a raw point.
            val publicKey = Curve.decodePoint(Base64Util.toByteArray(result.publicKey), 0)
            val privateKey = Curve.decodePrivatePoint(Base64Util.toByteArray(result.privateKey))
            val keyPair = ECKeyPair(publicKey, privateKey)
            val signature = Base64Util.toByteArray(result.signature)
            val timestamp = result.timeStamp
            val id = result.id

            // Rebuilt with the stored id and timestamp, so the record matches what was saved.
            return SignedPreKeyRecord(id, timestamp, keyPair, signature)
        }
        return null

    }

    override fun loadSignedPreKeys(): List<SignedPreKeyRecord> {
        val realm = ChatRealmRepository.getRealm()

        // Reads every row, in the order Realm returns them.
        var results = realm.where(SignedPreKey::class.java).findAll()

        val records = mutableListOf<SignedPreKeyRecord>()

        // Each row is decoded the same way as in loadSignedPreKey. A row whose key Curve cannot
        // decode throws and ends the whole load.
        for (preKey in results) {
            val publicKey = Curve.decodePoint(Base64Util.toByteArray(preKey.publicKey), 0)
            val privateKey = Curve.decodePrivatePoint(Base64Util.toByteArray(preKey.privateKey))
            val keyPair = ECKeyPair(publicKey, privateKey)
            val signature = Base64Util.toByteArray(preKey.signature)
            val timestamp = preKey.timeStamp
            val id = preKey.id

            val record = SignedPreKeyRecord(id, timestamp, keyPair, signature)
            records.add(record)

        }
        return records
    }

    override fun removeSignedPreKey(signedPreKeyId: Int) {

        val realm = ChatRealmRepository.getRealm()
        // The delete by id runs inside a write transaction through DeleteSignedPreKeyTransaction.
        realm.executeTransaction(DeleteSignedPreKeyTransaction(signedPreKeyId))
    }


    override fun storeSignedPreKey(signedPreKeyId: Int, record: SignedPreKeyRecord) {

        val realm = ChatRealmRepository.getRealm()
        // SignedPreKeyWriter writes the id and record within a single transaction.
        realm.executeTransaction(SignedPreKeyWriter(signedPreKeyId, record))
    }

}
