/*
 * Rx mapping step that ignores its input string and requests device ids from the API service. It
 * reuses the request captured at construction, so each emission repeats the same request.
 */
package unnamed
import io.reactivex.Observable
import io.reactivex.functions.Function
import com.jalviria.R
import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse

class DeviceIdsFetchFunction<T, R> (val request: GetDeviceIdsRequest) :
        Function<String, Observable<ApiResponse3<DevicesIdsResponse>>> {

    override fun apply(it: String): Observable<ApiResponse3<DevicesIdsResponse>> {
        return ServiceFactory.getApiService().getDeviceIds(request)
    }
}
