package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest

class MailDeleteConsumer<T>(
    private val owner: GroupChatPresenter, private val deleteRequest: DeleteMailRequest
) : Consumer<ApiResponse3<ApiResponse>> {

    /**
     * Local deletion runs only after the server accepted the delete request, so a failed request
     * leaves the message in place.
     */
    override fun accept(response: ApiResponse3<ApiResponse>) {
        if (response.isSuccessful) {
            Logger2.log("TAG", "Mail delete inserted " + response.body())
            // The request's own flag decides between removing the message for everyone or only for
            // this user.
            if (deleteRequest.getDeleteForEveryOne()) {
                owner.repository.deleteForEveryone(deleteRequest.getMessageId(), deleteRequest.getConversationId())
            } else {
                owner.repository.deleteForMe(deleteRequest.getMessageId(), deleteRequest.getConversationId())
            }
        } else {
            owner.view.showErrorMessage("Something went wrong, please try again later")
        }
    }
}
