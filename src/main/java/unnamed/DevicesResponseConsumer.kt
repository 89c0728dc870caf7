/*
 * Handles a devices response for a ConversationPresenter. A successful response with devices calls
 * loadConversationById, one with an empty list sets the view's unread count, and an unsuccessful
 * one shows an error as the title; both success cases pass the same deviceCount.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import retrofit2.Response
import io.reactivex.functions.Consumer

class DevicesResponseConsumer(private val owner: ConversationPresenter, private val deviceCount: Int) :
    Consumer<Response<DevicesIdsResponse>> {

    override fun accept(devicesResponseResponse: Response<DevicesIdsResponse>?) {
        if(devicesResponseResponse!!.isSuccessful) {
            if (!devicesResponseResponse.body()!!.devices.isEmpty()) {
                owner.loadConversationById(deviceCount)
            } else {
                owner.view.setUnreadCount(deviceCount)
            }
        } else {
            owner.view.showTitle("Something went wrong, please try again later!")
        }
    }

}
