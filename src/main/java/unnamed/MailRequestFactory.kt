/*
 * Turns a device lookup response into a mail request that sends this conversation's group sender
 * key to one device, encrypted over a Signal session. apply copies the local session's sender key
 * and serializes it as JSON. It builds a Signal session from the device's pre-key bundle, encrypts
 * the JSON, and wraps the ciphertext in a Mail with a header for the conversation. Before
 * returning the request it saves a GroupSession record for the device, marked as sent. An
 * unsuccessful response yields null and saves nothing.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.ChainKey
import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.SenderKey
import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.e2ee.response.MailCipherText
import com.elrelix.chat_implementation.models.e2ee.response.MailHeader
import com.elrelix.chat_implementation.models.e2ee.response.MailSender
import com.google.gson.Gson
import io.reactivex.functions.Function
import retrofit2.Response
import java.util.UUID
import org.whispersystems.libsignal.SessionBuilder
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress

class MailRequestFactory(
    private val groupSessionStore: GroupSessionStore,
    private val localSession: GroupSession,
    private val deviceIdModel: DeviceId,
    private val conversationId: String,
    private val remoteGroupSession: GroupSession?
) : Function<Response<DeviceResponse>, InsertMailRequest?> {
    override fun apply(deviceResponseResponse: Response<DeviceResponse>): InsertMailRequest? {
        // Only a successful response is handled; a successful response with a null body throws on
        // the non-null assertion.
        if (deviceResponseResponse.isSuccessful() == true) {

            val keyDevice = deviceResponseResponse.body()!!
            val device = keyDevice.device

            //first create the sender key
            val senderKey = SenderKey().apply {
                // Throws if localSession lacks a senderKey or chainKey; the counter and key are
                // copied into a fresh ChainKey, not shared with localSession.
                chainKey = ChainKey().apply {
                    counter = localSession.senderKey!!.chainKey!!.counter
                    key = localSession.senderKey!!.chainKey!!.key
                }
                sessionId = localSession.sessionId
                iv = localSession.senderKey!!.iv
                key = localSession.senderKey!!.key
            }

            val senderKeyMessage = Gson().toJson(senderKey)
            val preKeyBundle = SessionManager().buildPreKeyBundle(device)

            val sessionStore = SignalStoreAdapter(
                PreKeyDatabaseStore(),
                SignedPreKeyStoreImpl(),
                PreferencesIdentityKeyStore(),
                SignedPreKeyStore2()
            )

            // The cipher and the builder address the same peer, built from deviceIdModel's owner
            // object id and id, not from the device in the response.
            val sessionCipher = SessionCipher(
                sessionStore, SignalProtocolAddress(
                    deviceIdModel.owner.objectId, deviceIdModel.id
                )
            )
            val sessionBuilder = SessionBuilder(
                sessionStore, SignalProtocolAddress(
                    deviceIdModel.owner.objectId, deviceIdModel.id
                )
            )

            // Processing the bundle establishes the session for this address, which encrypt on the
            // next line relies on.
            sessionBuilder.process(preKeyBundle)
            val encryptedMessage = sessionCipher.encrypt(senderKeyMessage.toByteArray())

            val mailSender = MailSender(
                deviceId = SessionPreferences.getE2eeDeviceId(),
                objectId = "${ChatApplication.getInstance().getProfileUserId()}",
                objectTypeId = 0
            )

            val mailHeader = MailHeader(
                3,
                conversationId, null, 0
            )

            // The message type and its Base64-encoded serialized bytes come from the Signal
            // ciphertext; counter and signature stay null.
            val mailCipherText = MailCipherText(
                typeId = encryptedMessage.type,
                body = Base64Util.toString(encryptedMessage.serialize()),
                counter = null,
                signature = null
            )

            val mail = Mail(
                id = UUID.randomUUID().toString(),
                sender = mailSender,
                header = mailHeader,
                cipherText = mailCipherText,
                dateCreated = TimeProvider.now()
            )

            val mySession = GroupSession()
            // The record is keyed by conversation and response device id; for example,
            // conversation c1 with device 7 gives c1:7.
            mySession.primaryKey = "$conversationId:${device.id}"
            mySession.conversationId = conversationId
            mySession.deviceId = device.id
            mySession.didISentMySessionKeys = true
            mySession.senderKey = senderKey
            // When a remote session is given, its sender key and session id replace the local
            // values in the saved record, while the mail still carries the local key.
            if (remoteGroupSession != null) {
                mySession.senderKey = remoteGroupSession.senderKey
                mySession.sessionId = remoteGroupSession.sessionId
            }

            ChatRealmRepository.saveGroupSession(mySession)
            return InsertMailRequest(mail, deviceIdModel.id)
        }

        return null
    }
}
