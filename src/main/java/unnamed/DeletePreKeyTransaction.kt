/*
 * Realm transaction that deletes the stored pre-key with the given id, if there is one.
 */
package unnamed

import io.realm.Realm
import com.elrelix.chat_implementation.models.e2ee.PreKey

class DeletePreKeyTransaction(private val preKeyId: Int) : Realm.Transaction {

    override fun execute(realm: Realm) {
        val preKey = realm.where(PreKey::class.java)
            .equalTo("id", preKeyId)
            .findFirst()
        // When no pre-key matches, the database is left unchanged rather than failing.
        if (preKey != null) {
            preKey.deleteFromRealm()
        }
    }
}
