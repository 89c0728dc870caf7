/*
 * Maps each incoming string to a device-id API call. The string is ignored, and the request given
 * at construction is sent. The response is wrapped as a Flowable using buffer backpressure.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response
import com.elrelix.chat_implementation.models.e2ee.request.GetDeviceIdsRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse

class DeviceIdsRequestMapper(private val request: GetDeviceIdsRequest) : Function<String, Flowable<Response<DevicesIdsResponse>>> {

    override fun apply(it: String): Flowable<Response<DevicesIdsResponse>> {
        return ServiceFactory.getApiService().getDeviceIds(request).toFlowable(BackpressureStrategy.BUFFER)
    }
}
