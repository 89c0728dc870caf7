/*
 * Builds a multi-device mail insert request for a group conversation from cipher text and
 * signature bytes that are already computed. The incoming Rx value is not used. The sender, header
 * and cipher-text parts come from preferences, the consumer's owner view and the group session.
 * They are wrapped with the consumer's senders as the device ids.
 */
package unnamed

import io.reactivex.functions.Function
import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.e2ee.response.MailCipherText
import com.elrelix.chat_implementation.models.e2ee.response.MailHeader
import com.elrelix.chat_implementation.models.e2ee.response.MailSender
import java.util.Calendar
import java.util.UUID

class MailBuilder<T : Any, R>(private val context: GroupSessionConsumer, private val groupSession: GroupSession, private val nocipherText: ByteArray, private val signature: ByteArray) : Function<T, R>{

    override fun apply(t: T): R {
        val senderId = SessionPreferences.getE2eeDeviceId()
        val senderUserId = ChatApplication.getInstance().profileUserId.toString()
        val sender = MailSender(senderId, senderUserId, 0)
        val mailHeader = MailHeader(
            typeId = 1,
            conversationId = context.owner.view.conversationDetails.id,
            sessionId = groupSession.sessionId,
            encryptionTypeId = 1
        )
        val cipherString = Base64Util.toString(nocipherText)
        // Throws if the session has no sender key or chain key; the chain key's counter is copied
        // into the cipher-text record.
        val senderChainKey = groupSession.senderKey!!.chainKey!!
        val index = senderChainKey.counter

        // Create mail cipher text
        val mailCipherText = MailCipherText(
            typeId = 0,
            body = cipherString,
            counter = index,
            signature = Base64Util.toString(signature)
        )

        // Each call yields a fresh random id and the current time in milliseconds, so two builds
        // from the same bytes differ.
        val mail = Mail(
            id = UUID.randomUUID().toString(),
            sender = sender,
            header = mailHeader,
            cipherText = mailCipherText,
            dateCreated = Calendar.getInstance().timeInMillis
        )

        return MultipleGroupDeviceInsertMailRequest(
            deviceIds = context.senders,
            mail = mail
        ) as R
    }
}
