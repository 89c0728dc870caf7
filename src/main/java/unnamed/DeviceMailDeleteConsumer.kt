package unnamed

import retrofit2.Response as ApiResponse3

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.functions.Consumer

/**
 * Maps devices from API response into a list of device IDs and dispatches a request to delete a message.
 *
 * @property presenter Presenter that sends the delete requests.
 * @property message Message to be removed.
 */
class DeviceMailDeleteConsumer(private val presenter: ChatPresenter, private val message: Message) : Consumer<ApiResponse3<DevicesResponse>> {
    /**
     * A failed response does nothing; a successful one with no devices shows an error instead.
     */
    override fun accept(response: ApiResponse3<DevicesResponse>) {
        if (response.isSuccessful) {
            if (response.body()?.devices != null && response.body()!!.devices.isNotEmpty()) {
                val devices = ArrayList<DeviceId>()
                for (device in response.body()!!.devices) {
                    // Skips this device's own id so the request only goes to the user's other
                    // devices.
                    if (device.id != SessionPreferences.getE2eeDeviceId()) {
                        // Each target device is tagged with the logged-in user id and type 0.
                        devices.add(DeviceId(device.id, SimpleObject(SessionPreferences.getLoggedUserId().toString(), 0)))
                    }
                }
                // The false flag is passed unchanged for every device in the request.
                val deleteMailRequest = DeleteMailRequest(message.id, false, message.conversationId)
                presenter.sendMailRequests(devices, deleteMailRequest)
            } else {
                presenter.view.showTitle("Something went wrong, please try again later!")
            }
        }
    }
}
