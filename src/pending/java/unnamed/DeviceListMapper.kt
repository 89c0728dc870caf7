package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device
import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse

internal object DeviceListMapper : Function<ApiResponse3<DevicesResponse>, Observable<List<Device>>> {
    /**
     * Throws when the response body is null; devices are parsed for the logged-in user.
     */
    override fun apply(apiResponse: ApiResponse3<DevicesResponse>): Observable<List<Device>> =
        SessionManager().parseDeviceBody(loggedUserId, apiResponse.body()!!.devices)
}
