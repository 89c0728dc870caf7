/*
 * Handles the device lookup for the contact at position. An unsuccessful response is ignored. A
 * null or empty device list shows the encryption-not-enabled dialog; otherwise sessions are built
 * for the devices before the conversation details are loaded.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesResponse
import io.reactivex.functions.Consumer
import retrofit2.Response as ApiResponse3

internal class DevicesResponseHandler(
    private val owner: ContactsPresenter2,
    private val position: Int
) : Consumer<ApiResponse3<DevicesResponse>> {
    override fun accept(apiResponse: ApiResponse3<DevicesResponse>) {
        if (apiResponse.isSuccessful) {
            val devices = apiResponse.body()?.devices
            if(devices == null || devices.isEmpty())
                owner.view.showEncryptionNotEnabledDialog(position)
            else {
                owner.buildSessions(position, devices)
                owner.loadConversationDetails(position)
            }
        }
    }
}
