/*
 * Ignores the upstream string and sends the registration body fixed at construction through the
 * API service. The reply is converted to a Flowable that buffers under backpressure.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function
import retrofit2.Response
import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationBody
import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationResponse

class DeviceRegistrationFunction(
        private val deviceRegistration: DeviceRegistrationBody
) : Function<String, Flowable<Response<DeviceRegistrationResponse>>> {

    override fun apply(info: String): Flowable<Response<DeviceRegistrationResponse>> =
            ServiceFactory.getApiService().registerDevice(deviceRegistration).toFlowable(BackpressureStrategy.BUFFER)
}
