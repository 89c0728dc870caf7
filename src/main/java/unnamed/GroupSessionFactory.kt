/*
 * Rx mapping step that ignores its Int input and returns the group session for the captured
 * conversation and device. It reuses a stored session or builds one with a random 32-byte key, a
 * random 16-byte IV and a chain key at counter 0. Either way it then derives 64 bytes by HKDF from
 * the chain key and writes both halves to the session in a Realm transaction.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.ChainKey
import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.SenderKey
import io.reactivex.functions.Function
import java.util.UUID
import org.whispersystems.libsignal.kdf.HKDFv3
import org.whispersystems.libsignal.util.ByteUtil

class GroupSessionFactory(private val conversationId: String, private val deviceId: Int) : Function<Int, GroupSession> {

    override fun apply(t: Int): GroupSession {

        // Looked up by conversation and device; null means none is stored yet.
        var session = ChatRealmRepository.getGroupSession(conversationId, deviceId)
        Logger2.log("Chat_SocketIO", "Read local session from realm")
        if (session == null) {
            Logger2.log("Chat_SocketIO", "Local session is does not exists")
            // The same random key seeds both the sender key and the chain key.
            val encKey = KeyGenerator.generateRandom32ByteKey()
            val iv = KeyGenerator.generateRandom16ByteKey()
            val chainKey = ChainKey()
            chainKey.key = Base64Util.toString(encKey)
            chainKey.counter = 0
            val senderKey = SenderKey()
            senderKey.key = Base64Util.toString(encKey)
            senderKey.iv = Base64Util.toString(iv)
            senderKey.chainKey = chainKey
            session = GroupSession()
            // Combines both ids, e.g. conversation "c1" and device 3 give "c1:3".
            session.primaryKey = "$conversationId:$deviceId"
            session.conversationId = conversationId
            session.deviceId = deviceId
            session.sessionId = UUID.randomUUID().toString()
            session.senderKey = senderKey
            Logger2.log("Chat_SocketIO", "Created local session")
        } else {
            Logger2.log("Chat_SocketIO", "We have local session")
        }

        // Derive two 32-byte secrets from the chain key and store them on the session
        val hkdf = HKDFv3()
        val chainKey = session.senderKey!!.chainKey
        val key = Base64Util.toByteArray(chainKey!!.key!!)
        val info = "SolText".toByteArray()
        val secrets = hkdf.deriveSecrets(key, info, 64)
        // The first 32 bytes become the encryption key and the last 32 become the IV.
        val split = ByteUtil.split(secrets, 32, 32)
        val derivedEncKey = Base64Util.toString(split[0])
        val derivedIv = Base64Util.toString(split[1])
        ChatRealmRepository.getRealm().executeTransaction(GroupSessionKeyUpdate(session, derivedIv, derivedEncKey))

        return session
    }

}
