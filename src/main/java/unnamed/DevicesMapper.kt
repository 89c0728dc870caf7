/*
 * Turns a device-ids response into its device list for use in an Rx chain.
 */
package unnamed
import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import io.reactivex.functions.Function

/**
 * Extracts the device list from the API response.
 */
object DevicesMapper : Function<ApiResponse3<DevicesIdsResponse>, List<DeviceId>> {
    override fun apply(devicesIdsResponseResponse: ApiResponse3<DevicesIdsResponse>): List<DeviceId> {
        // Retrofit's body() is null for unsuccessful responses, so this throws there, and the
        // stream delivers the exception as an error.
        return devicesIdsResponseResponse.body()!!.devices
    }
}
