/*
 * A pass-through step that records each request's deviceId in owner.deviceIds, then returns the
 * same request unchanged.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest

class DeviceIdRecorder(private val owner: MailDeviceManager) : sXb<InsertMailRequest, InsertMailRequest> {
    override fun apply(t: InsertMailRequest): InsertMailRequest {
        owner.deviceIds.add(t.deviceId)
        return t
    }
}
