/*
 * Maps a Retrofit devices response to the device id list in its body.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import io.reactivex.functions.Function
import retrofit2.Response

object DevicesResponseMapper :
        Function<Response<DevicesIdsResponse>, List<DeviceId>?> {
    @Throws(Exception::class)
    override fun apply(devicesIdsResponseResponse: Response<DevicesIdsResponse>): List<DeviceId>? {
        // body() is null for unsuccessful responses, so !! throws and the Rx stream receives the
        // error.
        return devicesIdsResponseResponse.body()!!.devices
    }
}
