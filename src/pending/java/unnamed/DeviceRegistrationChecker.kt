/*
 * Starts registration only when the server answers 404; any other status, including errors, is
 * logged as registered.
 */
package unnamed

internal class DeviceRegistrationChecker(
    private val owner: RecentPresenter
) :
    Consumer<ApiResponse3<DeviceResponse>> {
    override fun accept(response: ApiResponse3<DeviceResponse>) {
        if (response.statusCode() == 404) {
            Logger2.e("TAG", "Device is not registered. Registering it")
            owner.registerDevice()
        } else {
            Logger2.d("TAG", "Device is registered")
        }
    }
}
