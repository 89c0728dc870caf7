/*
 * Checks a device registration response. A failure is logged and shown to the user as a generic
 * error; a success only logs the returned body.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationResponse

class DeviceRegistrationConsumer<T>(
    private val owner: RecentPresenter
) : Consumer<ApiResponse3<DeviceRegistrationResponse>> {

    @Throws(Exception::class)
    override fun accept(response: ApiResponse3<DeviceRegistrationResponse>) {

        if (!response.isSuccessful) {
            Logger2.error("TAG", "Error " + response + ".errorBody().toString()")
            owner.view.showError("Something went wrong, please try again later")
        } else {
            Logger2.log("TAG", "Registered device " + response.body().toString())
        }
    }
}
