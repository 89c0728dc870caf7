/*
 * For each incoming value, starts a new getDevice request for the stored deviceId and exposes it
 * as a Flowable that buffers every item under backpressure.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response

internal class DeviceFetchMapper(private val deviceId: Int) : Function<String, Flowable<Response<DeviceResponse>>> {
    override fun apply(encryptedAsymmetricPrivateKey: String): Flowable<Response<DeviceResponse>> {
        return ServiceFactory.getApiService().getDevice(deviceId, false).toFlowable(BackpressureStrategy.BUFFER)
    }
}
