package unnamed

import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationBody
import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationResponse

class DeviceRegistrationFunction(
        private val deviceRegistration: DeviceRegistrationBody
) : Function<String, Flowable<ApiResponse<DeviceRegistrationResponse>>> {

    /**
     * The incoming string is ignored; every call registers the same stored body.
     */
    override fun apply(info: String): Flowable<ApiResponse<DeviceRegistrationResponse>> =
            ServiceFactory.getApiService().registerDevice(deviceRegistration)
}
