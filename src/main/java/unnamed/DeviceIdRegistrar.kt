/*
 * Acts as a pass-through map step: each request's device id is added to the owner's session list,
 * and the same request object is then emitted unchanged. apply only delegates to registerDeviceId.
 */
package unnamed

import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.e2ee.request.InsertMailRequest

class DeviceIdRegistrar(private val owner: GroupSessionSender) : Function<InsertMailRequest, InsertMailRequest> {
    @Throws(Exception::class)
    override fun apply(request: InsertMailRequest): InsertMailRequest {
        registerDeviceId(request)
        return request
    }

    fun registerDeviceId(insertMailRequest: InsertMailRequest): InsertMailRequest {
        owner.sessionList.add(insertMailRequest.deviceId)
        return insertMailRequest
    }
}
