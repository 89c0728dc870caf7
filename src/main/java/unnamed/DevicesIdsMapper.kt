/*
 * Wraps a list of device ids in a DevicesIdsResponse inside a successful Retrofit response with
 * status 200.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import retrofit2.Response

object DevicesIdsMapper : io.reactivex.functions.Function<List<DeviceId>, Response<DevicesIdsResponse>> {

    override fun apply(deviceIdsResponse: List<DeviceId>): Response<DevicesIdsResponse> {
        return Response.success(DevicesIdsResponse(deviceIdsResponse))
    }
}
