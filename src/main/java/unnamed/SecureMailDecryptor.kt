/*
 * Decrypts end-to-end encrypted mail with libsignal and turns the plaintext JSON into model
 * objects. decryptMessage does the core work: it Base64-decodes the cipher body, decrypts it
 * through a SessionCipher for the sender's device, and parses the result with Gson.
 * decryptSecureMessages wraps this in a Flowable and maps the result through MailToMessageMapper.
 * decryptDeleteSecureMessages decrypts a DeleteMailRequest at call time and prints errors instead
 * of raising them.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.messages.Message
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.protocol.PreKeySignalMessage
import org.whispersystems.libsignal.protocol.SignalMessage

 internal object SecureMailDecryptor {
    internal fun <T> decryptMessage(
        c: Class<T>,
        cipher: SessionCipher,
        mail: Mail
    ): T {
        // Throws NullPointerException when the mail has no cipherText.
        val cipherText = mail.cipherText!!
        val cipherTextMessage = Base64Util.toByteArray(cipherText.body)
        // typeId 1 or 2 is parsed as an ordinary SignalMessage, which needs an existing session.
        // Any other value, for example 3, is parsed as a PreKeySignalMessage, whose decrypt can
        // set up the session from the stored prekeys.
        val jsonString = if (cipherText.typeId == 1 || cipherText.typeId == 2) {
            val message = SignalMessage(cipherTextMessage)
            // The plaintext bytes become a string through the platform default charset.
            String(cipher.decrypt(message))
        } else {
            val message = PreKeySignalMessage(cipherTextMessage)
            String(cipher.decrypt(message))
        }
        // Gson maps the JSON into a new instance of c; a mismatch surfaces as a Gson exception.
        return Gson().fromJson(jsonString, c)
    }

    /**
     * Emits this mail decrypted into a Message, on the main thread.
     */
    fun decryptSecureMessages(mail: Mail): Flowable<Message> {
        // Both subscribeOn and observeOn use the main thread, so decryption and store access run
        // on it.
        return Flowable.just(mail)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { decryptMessage(Message::class.java, sessionCipherFor(it), it) }
            .map(MailToMessageMapper(mail))
    }

    /**
     * The pairwise session with the sender's device, addressed by sender object id and device id.
     */
    private fun sessionCipherFor(mail: Mail): SessionCipher {
        val signalProtocolStore = SignalStoreAdapter(
            PreKeyDatabaseStore(),
            SignedPreKeyStoreImpl(),
            PreferencesIdentityKeyStore(),
            SignedPreKeyStore2()
        )
        // The cipher reads and updates the stored session for this sender and device, so each
        // decrypt advances that session.
        return SessionCipher(signalProtocolStore, SignalProtocolAddress(mail.sender!!.objectId, mail.sender!!.deviceId))
    }

    fun decryptDeleteSecureMessages(mail: Mail): Flowable<DeleteMailRequest?> {
        val sessionStore = SignedPreKeyStoreImpl()
        val preKeyStore = PreKeyDatabaseStore()
        val signedPreKeyStore = SignedPreKeyStore2()
        val identityKeyStore = PreferencesIdentityKeyStore()
        // Same stores in the same argument order as sessionCipherFor, so both paths share one
        // session per sender device.
        val signalProtocolStore = SignalStoreAdapter(
            preKeyStore,
            sessionStore,
            identityKeyStore,
            signedPreKeyStore
        )
        val address = SignalProtocolAddress(
            mail.sender!!.objectId,
            mail.sender!!.deviceId
        )
        val sessionCipher = SessionCipher(signalProtocolStore, address)
        var request: DeleteMailRequest? = null
        // Decryption happens when this method is called, not when the returned Flowable is
        // subscribed.
        try {
            request =
                decryptMessage(DeleteMailRequest::class.java, sessionCipher, mail)
        } catch (ex: Exception) {
            // A failed decrypt is only printed, and request stays null.
            ex.printStackTrace()
        }
        return Flowable.just(request)
    }
}
