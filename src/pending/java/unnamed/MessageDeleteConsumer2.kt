/*
 * After a delete request answers, a successful response deletes the message locally for the
 * current user. Otherwise the error body is parsed into text, which is logged and shown. Loading
 * is hidden in both cases.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

class MessageDeleteConsumer2(private val owner: ChatMessagePresenter,
                             private val message: Message) : Consumer<ApiResponse3<ResponseBody>> {
    override fun accept(response: ApiResponse3<ResponseBody>) {

        // isSuccessful holds only for 2xx codes, so a 404 takes the error branch.
        if (response.isSuccessful) {
            //delete from database
            Logger2.info("TAG", "Message deleted")


            owner.repository.deleteMessage(message.id, owner.view.currentUser.id)
        } else {
            //failed to delete message
            val bytes = response.errorBody()!!.string()

            //get the error text
            val errorMessage = owner.parseMessageText(bytes)
            Logger2.error("TAG", "Failed to delete message server issue $errorMessage")
            owner.showMessage(errorMessage)
        }
        owner.view.hideLoading()
    }
}
