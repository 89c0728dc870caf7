/*
 * Decrypts one end-to-end encrypted group mail once the sender's device record arrives, then
 * parses the plaintext JSON into the mapper's target type. The ciphertext signature is first
 * checked against the device's identity public key. The group session for the mail's conversation
 * and this deviceId then supplies a key for the message counter, plus the IV. Any failure,
 * including a missing field hit by !!, surfaces as an exception from apply, which RxJava passes
 * downstream as an error.
 */
package unnamed

import retrofit2.Response
import com.google.gson.Gson
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import io.reactivex.functions.Function
import org.whispersystems.libsignal.InvalidKeyException
import org.whispersystems.libsignal.InvalidMessageException
import org.whispersystems.libsignal.ecc.Curve

internal class MailDecryptor<T>(
    private val mailSendMapper: MailSendMapper<T>,
    private val mail: Mail,
    private val deviceId: Int
) :
    Function<Response<DeviceResponse>, T> {
    override fun apply(deviceResponse: Response<DeviceResponse>): T {
        val encryptedMail = Base64Util.toByteArray(mail.cipherText!!.body)
        val signature = Base64Util.toByteArray(mail.cipherText!!.signature!!)
        val rawPublicKey = Base64Util.toByteArray(deviceResponse.body()!!.device.keyBundle!!.identityPubKey)
        val published = Curve.decodePoint(rawPublicKey, 0)

        // The signature covers the hash of the ciphertext bytes, not the raw bytes, and a mismatch
        // aborts before any session lookup.
        if (!Curve.verifySignature(published, GroupCipher.getHash(encryptedMail), signature)) {
            throw InvalidMessageException("Invalid signature")
        }

        val counter = mail.cipherText!!.counter!!
        val conversationId = mail.header!!.conversationId!!
        val session = GroupSessionStore.getGroupSession(conversationId, deviceId)
        Logger2.debug(
            "Chat_SocketIO",
            "Search for decryption key -> " + conversationId + ":" + deviceId
        )
        var decryptionKey: String? = GroupCipher.getDecryptionKey(session, counter)

        // A missing key becomes an empty string, so null and empty both end in the same
        // InvalidKeyException.
        if (decryptionKey == null) decryptionKey = ""
        Logger2.debug("Chat_SocketIO", "Got decryption key")
        if (decryptionKey.isEmpty()) {
            throw InvalidKeyException("Invalid message order")
        }

        val decryptedMail = GroupCipher.getPlaintext(decryptionKey, session.senderKey!!.iv!!, encryptedMail)

        val json = Gson().fromJson(String(decryptedMail), mailSendMapper.classType) as T
        return json
    }
}
