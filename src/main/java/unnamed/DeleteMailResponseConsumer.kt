/*
 * Handles the device-list response for deleting a message. When there are no devices, it shows an
 * error title and calls onAttach on the view. Otherwise it builds a delete-for-everyone request
 * for the message and its conversation. That request goes to the presenter with the device list.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import com.elrelix.chat_implementation.models.messages.Message

class DeleteMailResponseConsumer(private val presenter:  ChatPresenter, private val message: Message): Consumer<Response<DevicesIdsResponse>> {
    override fun accept(t: Response<DevicesIdsResponse>) {
        // A missing body, a missing list and an empty list all take this failure branch.
        if(t.body()?.devices == null || t.body()!!.devices.isEmpty()){
            presenter.view.showTitle("Something went wrong, please try again later!")
            presenter.view.onAttach()
        }else{
            val deleteMailRequest = DeleteMailRequest(
                messageId = message.id,
                deleteForEveryOne = true,
                conversationId = message.conversationId
            )

            presenter.sendMailRequests(t.body()!!.devices, deleteMailRequest)
        }
    }
}
