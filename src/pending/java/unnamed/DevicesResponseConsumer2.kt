package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse

/**
 * On success the devices are passed to the presenter, and otherwise a key-generation failure is
 * shown.
 */
class DevicesResponseConsumer2(private val presenter: DeviceFingerprintPresenter) : qXb<xlc<DevicesResponse>> {

    override fun accept(response: xlc<DevicesResponse>?) {
        if(response!!.d()) {
            // Throws if a successful response has a null body.
            val devices = response.a()!!.devices
            presenter.forwardDevices(devices)
        } else {
            presenter.view.showError("Failed generating conversation keys. Please try again!")
        }
    }

}
