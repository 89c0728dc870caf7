/*
 * Manages per-sender group chat keys and the AES-CBC, HMAC-SHA256 and SHA-512 steps used on group
 * messages. getDecryptionKey chooses the message key for a received counter: a saved key from
 * messageKeys, the current key, one HKDF step, or several steps through ratchetChainKey, which
 * saves the key of each counter it passes. Every key change goes through a Realm transaction on
 * ChatRealmRepository's Realm. decryptShareGroupKeyMessages recovers a sender's SenderKey from a
 * pairwise Signal session.
 */
package unnamed

import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.MessageKeys
import com.elrelix.chat_implementation.models.e2ee.SenderKey
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.whispersystems.libsignal.InvalidMessageException
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.kdf.HKDFv3
import org.whispersystems.libsignal.protocol.PreKeySignalMessage
import org.whispersystems.libsignal.protocol.SignalMessage
import org.whispersystems.libsignal.util.ByteUtil

object GroupCipher {
    /**
     * Expands the Base64-decoded chain key into 64 bytes with HKDF, hands the new chain key, the
     * message key and counter i to ChainKeyUpdateTransaction, and returns the Base64 message key.
     */
    private fun deriveSecretKey(session: GroupSession, i: Int): String {
        Logger2.log("Chat_SocketIO", "DeriveSecretKey -> currentCounter: $i, to counter: ${i + 1}")

        val key = HKDFv3().deriveSecrets(Base64Util.toByteArray(session.senderKey!!.chainKey!!.key!!), "SolText".toByteArray(), 64)
        // The first 32 bytes become the next chain key and the last 32 become the message key.
        val chunks = ByteUtil.split(key, 32, 32)

        val chainKey = Base64Util.toString(chunks[0])
        val messageKey = Base64Util.toString(chunks[1])

        ChatRealmRepository.getRealm().executeTransaction(ChainKeyUpdateTransaction(session, messageKey, chainKey, i))

        return messageKey
    }

    /**
     * Example with current counter 5: a saved key for 3 is returned and removed; 5 returns
     * senderKey.key; 6 takes one deriveSecretKey step; 8 goes through ratchetChainKey; 3 with no
     * saved key yields null. Saved keys are checked first, so an older counter is not treated as
     * behind.
     */
    internal fun getDecryptionKey(session: GroupSession, i: Int): String? {
        val senderKey = session.senderKey!!
        val currentCounter = senderKey.chainKey!!.counter!!

        Logger2.log("Chat_SocketIO", "getDecryption Key -> current: $currentCounter, received: $i")

        if (senderKey.messageKeys.size > 0) {
            Logger2.log("Chat_SocketIO", "Search key on messageKeys")
            val messageKeysIterator = senderKey.messageKeys.iterator() as MutableIterator<*>
            while (messageKeysIterator.hasNext()) {
                val messageKeys = messageKeysIterator.next() as MessageKeys

                if (messageKeys.counter == i) {
                    Logger2.log("Chat_SocketIO", "Found key on messageKeys -> $i")
                    val apply = messageKeys.key
                    // The key is read before the transaction because IteratorRemoveAction receives
                    // the live iterator positioned on this entry.
                    ChatRealmRepository.getRealm().executeTransaction(IteratorRemoveAction(messageKeysIterator))
                    return apply
                }
            }
        }

        return if (currentCounter == i) {
            session.senderKey!!.key
        } else if (i != currentCounter + 1) {
            ratchetChainKey(session, i)
        } else {
            // Counter i == current + 1 derives one step from the current chain.
            deriveSecretKey(session, currentCounter)
        }
    }

    /**
     * Moves the chain forward one counter per recursive call, saving senderKey.key under the
     * current counter and deriving the next step, until the stored counter equals i; it then
     * returns senderKey.key. Ending relies on deriveSecretKey's transaction advancing the stored
     * counter. If each step adds one, current 5 and i 8 save keys for 5, 6 and 7, so the recursion
     * depth equals the gap.
     */
    private fun ratchetChainKey(session: GroupSession, i: Int): String? {
        var chainKey: String? = null
        val currentCounter = session.senderKey!!.chainKey!!.counter
        if (currentCounter == null || currentCounter != i) {

            Logger2.log("Chat_SocketIO", "Ratchet ChainKey -> current: $currentCounter, received: $i")

            when {
                // A chain already past i cannot go back, so that counter gets null.
                currentCounter!! > i -> return null
                else -> {
                    chainKey = session.senderKey!!.key!!
                    Logger2.log("Chat_SocketIO", "Add to MessageKeys counter: $currentCounter")
                    // Saved before deriving, so a later getDecryptionKey call for this counter
                    // finds it in messageKeys.
                    val messageKeys = MessageKeysAddTransaction(currentCounter, chainKey, session)
                    ChatRealmRepository.getRealm().executeTransaction(messageKeys)
                    deriveSecretKey(session, currentCounter)
                    return ratchetChainKey(session, i)
                }
            }
        } else {
            chainKey = session.senderKey!!.key
        }
        return chainKey
    }

    /**
     * Emits the mail once; MailSendMapper turns it into classType, and both subscription and
     * delivery run on the Android main thread.
     */
    fun <T> decryptGroupSecureMessages(classType: Class<T>, mail: Mail): Flowable<T> {
        Logger2.log("Chat_SocketIO", "Decrypt group secure message")
        return Flowable.just(mail)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(MailSendMapper<T>(classType))
    }

    fun decryptShareGroupKeyMessages(mail: Mail): Observable<SenderKey> {
        Logger2.log("Chat_SocketIO", "Decrypt shared group key")

        val sessionCipher = SessionCipher(SignalStoreAdapter(PreKeyDatabaseStore(), SignedPreKeyStoreImpl(), PreferencesIdentityKeyStore(), SignedPreKeyStore2()), SignalProtocolAddress(mail.sender!!.objectId, mail.sender!!.deviceId))

        var senderKey = SenderKey()

        val ciphertext = Base64Util.toByteArray(mail.cipherText!!.body)

        try {
            // Type ids 1 and 2 are read as ordinary Signal messages and any other id as a pre-key
            // message; failures in this block come back as an error Observable rather than being
            // thrown.
            val bytes = if (mail.cipherText!!.typeId == 1 || mail.cipherText!!.typeId == 2) {
                sessionCipher.decrypt(SignalMessage(ciphertext))
            } else {
                sessionCipher.decrypt(PreKeySignalMessage(ciphertext))
            }
            // The decrypted bytes are decoded as UTF-8 and parsed as SenderKey JSON.
            senderKey = Gson().fromJson(String(bytes), SenderKey::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return Observable.error(e)
        }
        Logger2.log("Chat_SocketIO", "Shared group key decrypted")
        return Observable.just(senderKey)
    }

    /**
     * Returns the 64-byte SHA-512 digest; a missing algorithm becomes an AssertionError.
     */
    fun getHash(serialized: ByteArray): ByteArray {
        try {
            return MessageDigest.getInstance("SHA-512").digest(serialized)
        } catch (e: NoSuchAlgorithmException) {
            throw AssertionError(e)
        }

    }

    /**
     * Returns the 32-byte HMAC-SHA256 of serialized under the Base64-decoded key; a missing
     * algorithm is rethrown as Exception, a rejected key as AssertionError.
     */
    fun getMac(key: String, serialized: ByteArray): ByteArray {
        try {
            val keyBytes = Base64Util.toByteArray(key)
            val secretKeySpec = SecretKeySpec(keyBytes, "AES")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKeySpec)
            return mac.doFinal(serialized)
        } catch (e: NoSuchAlgorithmException) {
            throw Exception(e)
        } catch (e: InvalidKeyException) {
            throw AssertionError(e)
        }

    }

    /**
     * Decrypts with the Base64 key and IV. Padding and block size errors, the usual result of a
     * wrong key or damaged data, become InvalidMessageException. An invalid key or IV length fails
     * earlier, in getCipher, with AssertionError.
     */
    @Throws(InvalidMessageException::class)
    fun getPlaintext(key: String, iv: String, cipherText: ByteArray): ByteArray {
        try {

            val keyBytes = Base64Util.toByteArray(key)
            val secretKeySpec = SecretKeySpec(keyBytes, "AES")

            val aes_iv = Base64Util.toByteArray(iv)
            val cipher = getCipher(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(aes_iv))

            return cipher.doFinal(cipherText)
        } catch (e: IllegalBlockSizeException) {
            throw InvalidMessageException(e)
        } catch (e: BadPaddingException) {
            throw InvalidMessageException(e)
        }

    }

    /**
     * PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of plaintext give 32 bytes of
     * ciphertext and 32 bytes give 48.
     */
    fun getCipherText(key: String, iv: String, plaintext: ByteArray): ByteArray {
        try {
            Logger2.log("Chat_SocketIO", "Get CipherText")
            val keyBytes = Base64Util.toByteArray(key)
            val secretKeySpec = SecretKeySpec(keyBytes, "AES")

            val aes_iv = Base64Util.toByteArray(iv)
            val cipher = getCipher(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(aes_iv))
            return cipher.doFinal(plaintext)
        } catch (e: IllegalBlockSizeException) {
            throw AssertionError(e)
        } catch (e: BadPaddingException) {
            throw AssertionError(e)
        }

    }

    /**
     * A new Cipher is built per call because Cipher instances carry state; every setup failure
     * becomes an AssertionError.
     */
    private fun getCipher(mode: Int, key: SecretKeySpec, iv: IvParameterSpec): Cipher {
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(mode, key, iv)

            return cipher
        } catch (e: NoSuchAlgorithmException) {
            throw AssertionError(e)
        } catch (e: NoSuchPaddingException) {
            throw AssertionError(e)
        } catch (e: InvalidKeyException) {
            throw AssertionError(e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw AssertionError(e)
        }

    }

    /**
     * Checks the SHA-512 hash of content before its HMAC under theirKey, comparing both with
     * MessageDigest.isEqual; a mismatch throws InvalidMessageException naming the failed check.
     */
    @Throws(InvalidMessageException::class)
    fun verifyMac(theirKey: String, theirMac: ByteArray, theirHash: ByteArray, content: ByteArray) {
        if (!MessageDigest.isEqual(getHash(content), theirHash!!)) {
            throw InvalidMessageException("Bad Hash!")
        }

        if (!MessageDigest.isEqual(getMac(theirKey, content), theirMac!!)) {
            throw InvalidMessageException("Bad Mac!")
        }
    }
}
