/*
 * Forwards each message list emitted by an RxJava stream unchanged to the presenter's
 * showMessages.
 */
package unnamed

import io.reactivex.functions.Consumer

import com.elrelix.chat_implementation.models.messages.Message

class ChatMessagesListener<T>(val gcp: GroupChatPresenter): Consumer<List<out Message>>{

    override fun accept(messages: List<out Message>) {
        gcp.showMessages(messages)
    }
}
