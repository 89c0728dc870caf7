/*
 * RxJava mapper that ignores its incoming string and replaces it with a device-ID fetch.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import retrofit2.Response
import io.reactivex.functions.Function
import io.reactivex.Flowable

internal class DeviceIdsRequestMapper2(
    private val request: GetDeviceIdsRequest
) :
    Function<String, Flowable<Response<DevicesIdsResponse>>> {
    /**
     * The input value is unused; every call sends the same request captured at construction.
     */
    override fun apply(it: String): Flowable<Response<DevicesIdsResponse>> {
        return ServiceFactory.getApiService().fetchDeviceIds(request)
    }
}
