/*
 * Turns any incoming string into a delete request for the captured deviceId, ignoring the string.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response

internal class DeviceSessionMapper(
  private val deviceId: Int
) : Function<String, Flowable<Response<ResponseBody>>> {

  override fun apply(it: String): Flowable<Response<ResponseBody>> {
    // BUFFER queues every emitted response until downstream requests it, so nothing is dropped
    // under backpressure.
    return ServiceFactory.getApiService().deleteDevice(deviceId).toFlowable(BackpressureStrategy.BUFFER)
  }
}
