package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.messages.Message
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import io.reactivex.functions.Function

/**
 * Mapper that decrypts the message
 *
 * @property mail the mail to decrypt
 */
class MailDecryptor2(private val mail: Mail) : Function<Mail, Message> {
    /**
     * Used to get the local signal storage and find the keys needed to decrypt this message
     *
     * The sender of [t] gives the session address, the [mail] is the one decrypted
     *
     * @param t the encrypted mail
     * @return the readable chat message
     */
    override fun apply(t: Mail): Message {

        // The stores are created fresh on every call and combined into one store for the session
        // cipher.
        val prekeyStore = PreKeyDatabaseStore()
        val signedPreKeyStore = SignedPreKeyStoreImpl()
        val identityKeyStore = PreferencesIdentityKeyStore()
        val sessionStore = SignedPreKeyStore2()
        val signalStore = SignalStoreAdapter(prekeyStore, signedPreKeyStore, identityKeyStore, sessionStore)

        // The address comes from the sender of t, which throws if absent, while the decrypted
        // payload is mail.
        val address = SignalProtocolAddress(t.sender!!.objectId, t.sender.deviceId)
        val cipher = SessionCipher(signalStore, address)
        return SecureMailDecryptor.decryptMessage(Message::class.java, cipher, mail)
    }
}
