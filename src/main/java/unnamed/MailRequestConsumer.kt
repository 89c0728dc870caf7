/*
 * Passes each received mail request, together with the holder's request, to the owner's
 * deleteMailAndMessage.
 */
package unnamed

import io.reactivex.functions.Consumer

class MailRequestConsumer(private val holder: GroupSessionConsumer) :
    Consumer<MultipleGroupDeviceInsertMailRequest> {
    override fun accept(mailRequest: MultipleGroupDeviceInsertMailRequest) {
        holder.owner.deleteMailAndMessage(mailRequest, holder.request)
    }
}
