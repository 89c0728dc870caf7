package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse

internal class DeviceIdsRequestMapper2(
    private val request: GetDeviceIdsRequest
) :
    Function<String, Observable<ApiResponse3<DevicesIdsResponse?>?>?> {
    /**
     * Input is ignored; the request fixed at construction is sent each time.
     */
    override fun apply(it: String): Observable<ApiResponse3<DevicesIdsResponse?>?>? {
        return ServiceFactory.getApiService().fetchDeviceIds(request)
    }
}
