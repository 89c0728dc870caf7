/*
 * A Realm transaction that deletes the first PreKey the query returns, and does nothing when none
 * is stored.
 */
package unnamed

import io.realm.Realm
import com.elrelix.chat_implementation.models.e2ee.PreKey

object PreKeyRemover : Realm.Transaction {

    override fun execute(realm: Realm) {
        val erID = realm.where(PreKey::class.java).findFirst()
        erID?.deleteFromRealm()
    }
}
