package unnamed

import io.reactivex.functions.Function
import retrofit2.Response
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse

internal object DeviceListFilter : Function<Response<DevicesIdsResponse>, List<DeviceId>> {
    /**
     * Throws if the response body is null.
     */
    override fun apply(response: Response<DevicesIdsResponse>): List<DeviceId> {
        val loggedUserId = SessionPreferences.getLoggedUserId().toString()
        val myDeviceId = SessionPreferences.getE2eeDeviceId()
        val devices: List<DeviceId> = response.body()!!.devices
        // Only when some device belongs to another user, all devices except this one are returned
        return if (devices.any { it.owner.objectId != loggedUserId }) {
            // Drops this device by id, so it never receives its own copy.
            devices.filter { it.id != myDeviceId }
        } else
            emptyList()
    }
}
