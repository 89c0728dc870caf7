package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import com.elrelix.chat_implementation.models.messages.Message

class DeleteMailResponseConsumer(private val presenter:  ChatPresenter, private val message: Message): qXb<xlc<DevicesIdsResponse>> {
    override fun accept(t: xlc<DevicesIdsResponse>) {
        // A null body, null devices or an empty device list all count as failure, and nothing is
        // sent.
        if(t.a()?.devices == null || t.a()!!.devices.isEmpty()){
            presenter.getView().showTitle("Something went wrong, please try again later!")
            presenter.getView()?.onAttach()
        }else{
            val deleteMailRequest = DeleteMailRequest(
                messageId = message.id,
                deleteForEveryone = true,
                conversationId = message.conversationId
            )

            presenter.sendMailRequests(t.a()!!.devices, deleteMailRequest)
        }
    }
}
