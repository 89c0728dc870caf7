/*
 * Hands each list of messages it receives straight to GroupChatPresenter2.showMessages.
 */
package unnamed

import io.reactivex.functions.Consumer

import com.elrelix.chat_implementation.models.messages.Message

class MessagesConsumer3(val thePresenter: GroupChatPresenter2) : Consumer<List<Message>> {
    override fun accept(list: List<Message>) {
        thePresenter.showMessages(list)
    }
}
