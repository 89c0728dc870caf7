/*
 * Realm transaction that deletes the first SignedPreKey whose id field equals the given id. If no
 * key matches, nothing is deleted.
 */
package unnamed

import io.realm.Realm
import com.elrelix.chat_implementation.models.e2ee.SignedPreKey

class DeleteSignedPreKeyTransaction(private val signedPreKeyId: Int) : Realm.Transaction {
    /**
     * Execute the realm transaction
     */
    override fun execute(realm: Realm) {
        val query = realm.where(SignedPreKey::class.java)
        query.equalTo("id", signedPreKeyId)
        query.findFirst()?.deleteFromRealm()
    }
}
