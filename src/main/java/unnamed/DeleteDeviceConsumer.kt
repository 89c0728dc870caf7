/*
 * Handles the HTTP response of a device deletion: a 2xx status logs and hides progress, while any
 * other status logs the error and shows a generic retry message.
 */
package unnamed

import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import retrofit2.Response

class DeleteDeviceConsumer(private val owner: MessageView) : Consumer<Response<ResponseBody>> {

    override fun accept(response: Response<ResponseBody>) {
        if (response.isSuccessful()) {
            Logger2.debug("TAG", "Delete device")
            owner.view.hideProgress()
        } else {
            Logger2.error("TAG", "Error $response.errorBody().toString()")
            owner.view.showMessage("Something went wrong, please try again later")
        }
    }
}
