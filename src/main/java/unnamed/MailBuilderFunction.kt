/*
 * Builds one mail request that carries a group session's key and signature to a set of devices,
 * and ignores the upstream value. The sender comes from the stored device id and profile user id,
 * and the header from the presenter's conversation id and the session id. The timestamp is the
 * current time.
 */
package unnamed

import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.e2ee.GroupSession
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import com.elrelix.chat_implementation.models.e2ee.response.MailCipherText
import com.elrelix.chat_implementation.models.e2ee.response.MailHeader
import com.elrelix.chat_implementation.models.e2ee.response.MailSender

import java.util.Calendar

class MailBuilderFunction(
        private val presenter: GroupSessionSender,
        private val session: GroupSession,
        private val key: ByteArray,
        private val signature: ByteArray

) : Function<Any, MultipleGroupDeviceInsertMailRequest> {

    override fun apply(it: Any): MultipleGroupDeviceInsertMailRequest {
        val sender = MailSender(
                SessionPreferences.getE2eeDeviceId(),
                ChatApplication.getInstance().profileUserId.toString(),
                0
        )

        val header = MailHeader(
                2,
                presenter.request.conversationId,
                session.sessionId,
                1
        )

        // Key and signature are Base64-encoded, and the counter is the sender chain key's. A
        // missing sender key or chain key throws.
        val cypherText = MailCipherText(
                0,
                Base64Util.toString(key),
                session.senderKey!!.chainKey!!.counter,
                Base64Util.toString(signature)
        )

        val mailBody = Mail(
                "",
                sender,
                header,
                cypherText,
                Calendar.getInstance().timeInMillis
        )

        // The presenter's session list is read at apply time, not at construction.
        val sessionList = presenter.sessionList

        return MultipleGroupDeviceInsertMailRequest(
                sessionList,
                mailBody
        )
    }
}
