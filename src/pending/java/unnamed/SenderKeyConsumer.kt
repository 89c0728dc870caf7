/*
 * Saves a received sender key under the mail's conversation and sender device, then notifies the
 * presenter with the key "conversationId:deviceId", so "c1" and "d2" give "c1:d2".
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.SenderKey
import com.elrelix.chat_implementation.models.e2ee.response.Mail
import io.reactivex.functions.Consumer

internal class SenderKeyConsumer(
    private val store: RecentPresenter,
    private val mail: Mail
) : Consumer<SenderKey> {

    override fun accept(senderKey: SenderKey) {
        // The mail's header and sender must be non-null, or the !! operators throw.
        ChatRealmRepository.saveSenderKey(senderKey, mail.header!!.conversationId, mail.sender!!.deviceId)
        store.onSenderKeyStored("${mail.header!!.conversationId}:${mail.sender!!.deviceId}")
    }
}
