/*
 * Handles the devices response for fingerprint display: a successful body's device list is passed
 * to the presenter, while any unsuccessful response shows a key-generation error on the view
 * instead.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import io.reactivex.functions.Consumer
import retrofit2.Response

class DevicesResponseConsumer2(private val presenter: DeviceFingerprintPresenter) : Consumer<Response<DevicesResponse>> {

    override fun accept(response: Response<DevicesResponse>?) {
        if(response!!.isSuccessful) {
            val devices = response.body()!!.devices
            presenter.showFingerprints(devices)
        } else {
            presenter.view.onError("Failed generating conversation keys. Please try again!")
        }
    }

}
