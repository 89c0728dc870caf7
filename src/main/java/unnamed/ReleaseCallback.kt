/*
 * When run as a Realm transaction body, commits the Realm's current transaction.
 */
package unnamed

import io.realm.Realm

internal object ReleaseCallback : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.commitTransaction()
    }
}
