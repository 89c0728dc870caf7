/*
 * Turns an emitted token into a device-ids API call. The token string is ignored, and the request
 * given at construction is sent every time.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import io.reactivex.Observable
import retrofit2.Response

class DeviceIdsMapper<T, R>(val request: GetDeviceIdsRequest) :
    io.reactivex.functions.Function<String, Observable<Response<DevicesIdsResponse>>> {
    override fun apply(
        it: String,
    ): Observable<Response<DevicesIdsResponse>> {
        return ServiceFactory.getApiService().getDeviceIds(request)
    }
}
