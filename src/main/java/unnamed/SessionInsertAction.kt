/*
 * Realm transaction that stores a libsignal session record under the address's device id and name,
 * with the serialized record turned into a string by Base64Util before insertOrUpdate.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.Session
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.state.SessionRecord
import io.realm.Realm

class SessionInsertAction(
    private val address: SignalProtocolAddress,
    private val record: SessionRecord
) : Realm.Transaction {

    override fun execute(realm: Realm?) {
        val session = Session()
        session.id = address.deviceId
        session.address = address.name
        session.record = Base64Util.toString(record.serialize())
        realm!!.insertOrUpdate(session)
    }
}
