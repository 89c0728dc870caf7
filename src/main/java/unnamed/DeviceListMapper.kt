/*
 * Shared singleton mapper that turns a devices response into the device list Observable that
 * SessionManager builds for the logged-in user; the response must carry a body, because a null
 * body throws.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.Device
import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import retrofit2.Response
import io.reactivex.functions.Function
import io.reactivex.Observable

internal object DeviceListMapper : Function<Response<DevicesResponse>, Observable<List<Device>>> {
    override fun apply(apiResponse: Response<DevicesResponse>): Observable<List<Device>> =
        SessionManager().parseDeviceBody(SessionPreferences.getLoggedUserId(), apiResponse.body()!!.devices)
}
