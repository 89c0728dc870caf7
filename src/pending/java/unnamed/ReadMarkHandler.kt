/*
 * On a successful read-mark response, it records the view's conversation as read in the
 * repository; otherwise it logs the server's error text.
 */
package unnamed

import io.reactivex.functions.Consumer

class ReadMarkHandler(val owner: GroupChatPresenter) : Consumer<ApiResponse3<ResponseBody>> {

    override fun accept(response: ApiResponse3<ResponseBody>) {
        if (response.isSuccessful) {
            debug("TAG", "Conversation marked as read")
            // The repository is updated only after the server call reports success.
            GroupChatPresenter.getRepository(owner).markConversationAsRead(GroupChatPresenter.getView(owner).conversation.id)
        } else
            error(
                "TAG", "Failed to mark conversation as read server issue " + GroupChatPresenter.extractMessageOf(
                    owner, response.errorBody!!.string()
                )
            )
    }
}
