package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.DeleteMailRequest

/**
 * Applies a confirmed mail delete to the local repository, matching the request's scope.
 */
class DeleteMailConsumer3(
    val presenter: ChatPresenter,
    val request: DeleteMailRequest
) : Consumer<ApiResponse<ResponseBody>> {
    override fun accept(response: ApiResponse<ResponseBody>) {
        if (response.isSuccessful()) {
            Logger.d("TAG", "Mail delete inserted " + response.getData())
            // The local delete mirrors the request flag, so the stored state matches what the
            // server accepted.
            if (this.request.deleteForEveryOne) {
                ChatPresenter.getRepository(this.presenter).deleteMessageForEveryone(
                    this.request.messageId,
                    this.request.conversationId
                )
            } else {
                ChatPresenter.getRepository(this.presenter).deleteMessageForMe(
                    this.request.messageId,
                    this.request.conversationId
                )
            }
        } else {
            // On failure nothing is deleted locally; the error text is shown and the view is
            // re-attached.
            ChatPresenter.getView(this.presenter)
                .showTitle("Something went wrong, please try again later")
            val view = ChatPresenter.getView(this.presenter)
            view?.onAttach()
        }
    }
}
