/*
 * Passes each insert-mail request through unchanged, recording its device id in the owner's
 * senders collection as a side step.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest
import io.reactivex.functions.Function

class DeviceIdCollector(private val owner: GroupSessionConsumer) : Function<InsertMailRequest, InsertMailRequest> {
    override fun apply(t: InsertMailRequest): InsertMailRequest {
        collectDeviceId(t)
        return t
    }

    private fun collectDeviceId(it: InsertMailRequest) {
        owner.senders.add(it.deviceId)
    }
}
