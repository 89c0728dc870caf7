/*
 * Pass-through with side effects for a device registration response. It stores the returned device
 * id, turns on end-to-end encryption, posts a DeviceRegisteredEvent on the default EventBus, and
 * returns the same response unchanged.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationResponse
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

object DeviceRegistrationMapper : io.reactivex.functions.Function<Response<DeviceRegistrationResponse>, Response<DeviceRegistrationResponse>> {

    override fun apply(deviceRegistrationResponse: Response<DeviceRegistrationResponse>): Response<DeviceRegistrationResponse> {
        // A response with no body throws here, before anything is posted or enabled.
        SessionPreferences.setE2eeDeviceId(deviceRegistrationResponse.body()!!.deviceId)
        // Encryption is enabled only after the id is saved, and the event is posted last.
        SessionPreferences.setEndToEndEncryptionEnabled(true)
        EventBus.getDefault().post(DeviceRegisteredEvent(deviceRegistrationResponse.body()!!.deviceId))
        return deviceRegistrationResponse
    }
}
