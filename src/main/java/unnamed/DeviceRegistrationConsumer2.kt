/*
 * Handles the device registration response. A successful response is logged with its body and
 * shows progress on the owner's view, and any other response shows a generic retry message.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.DeviceRegistrationResponse
import io.reactivex.functions.Consumer
import retrofit2.Response as ApiResponse3

class DeviceRegistrationConsumer2(val owner: MessageView) : Consumer<ApiResponse3<DeviceRegistrationResponse>> {
    override fun accept(response: ApiResponse3<DeviceRegistrationResponse>) {

        // isSuccessful covers HTTP codes 200 to 299; any other code takes the error branch.
        if (response.isSuccessful)
        {
            Logger2.info("TAG", "Register device "+response.body().toString())
            owner.view.showProgress()
        }
        else
        {
            Logger2.error("TAG", "Error "+ response+".errorBody().toString()")
            owner.view.showMessage("Something went wrong, please try again later")
        }
    }
}
