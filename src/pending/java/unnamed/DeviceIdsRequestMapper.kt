package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse

/**
 * Ignores its String input and fetches device ids for the request given at construction.
 */
class DeviceIdsRequestMapper(private val request: GetDeviceIdsRequest) : MapFunction<String, RxStream<ApiResponse3<DevicesIdsResponse>>> {

    override fun apply(it: String): RxStream<ApiResponse3<DevicesIdsResponse>> {
        return ServiceFactory.getApiService().getDeviceIds(request)
    }
}
