package unnamed

import com.elrelix.chat_implementation.models.e2ee.Session
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.state.SessionRecord

class SessionInsertAction(
    private val address: SignalProtocolAddress,
    private val record: SessionRecord
) : K_b.a {

    /**
     * Stores one session per address, keyed by device id, with the record serialized to a string.
     * Throws if realm is null.
     */
    override fun execute(realm: K_b?) {
        val session = Session()
        session.id = address.deviceId
        session.address = address.name
        session.record = ByteStringConverter.toString(record.serialize())
        realm!!.f(session)
    }
}
