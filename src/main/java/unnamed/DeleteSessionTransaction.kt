/*
 * Realm transaction that deletes the first Session whose id equals the address's device id;
 * nothing happens when none matches.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.Session
import org.whispersystems.libsignal.SignalProtocolAddress
import io.realm.Realm

class DeleteSessionTransaction(private val address: SignalProtocolAddress) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val query = realm.where(Session::class.java)
        // Only the device id is matched, so the address name plays no part in the lookup.
        query.equalTo("id", address.deviceId)
        val session = query.findFirst() as Session?
        session?.deleteFromRealm()
    }

}
